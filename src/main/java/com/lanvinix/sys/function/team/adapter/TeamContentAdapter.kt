/*
 * Binds team group rows into a list adapter and keeps a separate filter source list. Callers fill
 * that source with setFilterData or addFilterData; filterData then shows the rows whose groupName
 * contains a keyword, and resetFilterData shows all of them again.
 */
package com.lanvinix.sys.function.team.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.constants.TeamEnum
import com.lanvinix.sys.function.team.bean.MyGroupListResponse

import kotlinx.android.synthetic.main.item_team_list.view.*

import me.dormevel.kilebaselibrary.ktext.gone
import me.dormevel.kilebaselibrary.ktext.visible

class TeamContentAdapter : BaseQuickAdapter<MyGroupListResponse.ContentBean, BaseViewHolder>(R.layout.item_team_list) {

    /**
     * Filter source, kept apart from the adapter's displayed rows and changed only by
     * setFilterData and addFilterData.
     */
    private val baseData: MutableList<MyGroupListResponse.ContentBean> = mutableListOf()

    override fun convert(helper: BaseViewHolder, item: MyGroupListResponse.ContentBean) {
        helper.itemView.apply {
            // COMPANY rows show the right-hand block and status text, while SALESMAN rows hide
            // both.
            if (item.type == TeamEnum.COMPANY.name) {
                llRight.visible()
                tvStatus.visible()
            } else if (item.type == TeamEnum.SALESMAN.name) {
                llRight.gone()
                tvStatus.gone()
            }
            tvName.text = item.groupName
            tvStatus.text = "(" + item.statusName + ")"
            tvTerminalTotalNum.text = item.terminalsNumList.totalNum
            tvActiveTerminalNum.text = item.terminalsNumList.activeNum
        }
        // Clicks on these three child views go to the adapter's item-child click listener, not the
        // whole-row click.
        helper
                .addOnClickListener(R.id.llLeft)
                .addOnClickListener(com.lanvinix.huikexing.R.id.llRight)
                .addOnClickListener(R.id.viewClickArea)
    }

    fun setFilterData(data: MutableList<MyGroupListResponse.ContentBean>) {
        baseData.clear()
        baseData.addAll(data)
    }

    /**
     * Appends without clearing, so passing the same rows twice keeps duplicates.
     */
    fun addFilterData(data: MutableList<MyGroupListResponse.ContentBean>) {
        baseData.addAll(data)
    }

    fun resetFilterData() {
        // A copy: the shown rows must not change when the filter source does
        setNewData(baseData.toMutableList())
    }

    /**
     * Case-sensitive substring match: "ab" matches "Lab" but not "AB", and an empty keyword keeps
     * every row.
     */
    fun filterData(keyword : String) {
        val list : MutableList<MyGroupListResponse.ContentBean> = mutableListOf()
        baseData.forEach { item ->
            if (item.groupName.contains(keyword)) {
                list.add(item)
            }
        }
        // Replaces only the shown rows and leaves baseData intact, so the next filter still
        // searches everything.
        setNewData(list)
    }
}
