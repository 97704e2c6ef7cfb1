/*
 * Shows KeyValueBean options as a single-choice list: a tap clears every item's isSelected flag,
 * sets it on the tapped item and redraws all rows. The selection lives in the beans themselves, so
 * getSelectedData and getSingleSelectedDataKey read it back and resetData clears it.
 */
package com.lanvinix.sys.function.terminal.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.base.bean.KeyValueBean
import kotlinx.android.synthetic.main.item_filter.view.*

class FilterAdapter : BaseQuickAdapter<KeyValueBean, BaseViewHolder>(R.layout.item_filter) {


    override fun convert(helper: BaseViewHolder, item: KeyValueBean) {
        helper.itemView.apply {
            tvName.isSelected = item.isSelected
            tvName.text = item.name
            tvName.setOnClickListener {
                // A full refresh follows because the row that was selected before must be redrawn
                // too.
                for (keyValueBean in data) {
                    keyValueBean.isSelected = false
                }
                item.isSelected = true
                notifyDataSetChanged()
            }
        }
    }

    fun getSelectedData(): List<KeyValueBean> = data.filter { it.isSelected }

    /**
     * 获取单选的key
     */
    fun getSingleSelectedDataKey(): String = data.firstOrNull { it.isSelected }?.value ?: ""

    fun resetData() {
        data.forEach {
            it.isSelected = false
        }
        notifyDataSetChanged()
    }
}
