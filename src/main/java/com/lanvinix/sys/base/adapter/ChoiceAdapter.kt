/*
 * Shows TabBean items as a single-choice list. Tapping an item clears every flag, selects the
 * tapped item and redraws all rows, so after any tap exactly one item is selected.
 */
package com.lanvinix.sys.base.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.base.bean.TabBean
import kotlinx.android.synthetic.main.item_choice.view.*

class ChoiceAdapter() : BaseQuickAdapter<TabBean, BaseViewHolder>(R.layout.item_choice) {
    override fun convert(helper: BaseViewHolder, item: TabBean) {
        helper.itemView.tvStatus.isSelected = item.isSelected
        helper.itemView.tvStatus.text = item.title
        helper.itemView.tvStatus.setOnClickListener {
            //清除所有选中，点击选中，刷新数据
            data.forEach { it.isSelected = false }
            item.isSelected = true
            // A full refresh is needed because the previously selected row, elsewhere in the list,
            // must also be redrawn.
            notifyDataSetChanged()
        }
    }

    fun getSelectedData() =
        data.filter { it.isSelected }
}
