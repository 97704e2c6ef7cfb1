/*
 * Renders one terminal query result per row with the brand and product name, the serial number
 * after the label 序列号 (serial number), and the status name. Binding only reads the item, and this
 * adapter registers no click handlers.
 */
package com.lanvinix.sys.function.terminal.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.terminal.bean.TerminalQueryListResponse

import kotlinx.android.synthetic.main.item_terminal_query.view.*

class TerminalQueryAdapter :
        BaseQuickAdapter<TerminalQueryListResponse.ContentBean, BaseViewHolder>(R.layout.item_terminal_query) {

    override fun convert(helper: BaseViewHolder, item: TerminalQueryListResponse.ContentBean) {
        helper.itemView.apply {
            tvTermBandAndProduct.text = item.termBandAndProductName
            tvTermSerialNum.text = "序列号：${item.termSerialNum}"
            tvTermStatus.text = item.termStatusName
        }
    }

}
