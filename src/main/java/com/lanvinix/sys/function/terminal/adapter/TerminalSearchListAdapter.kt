/*
 * Lists searched terminals with product code, serial, activation time, name and a status tag.
 * Clicks on tvMore and tvTradeData are registered as child clicks through the base adapter, so the
 * screen that owns the adapter handles them.
 */
package com.lanvinix.sys.function.terminal.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.terminal.bean.TerminalSearchListResponse

import kotlinx.android.synthetic.main.item_terminal_search_list.view.*

import me.dormevel.kilebaselibrary.ktext.setTextColorRes

class TerminalSearchListAdapter :
        BaseQuickAdapter<TerminalSearchListResponse.ContentBean, BaseViewHolder>(R.layout.item_terminal_search_list) {
    override fun convert(helper: BaseViewHolder, item: TerminalSearchListResponse.ContentBean) {
        helper.itemView.apply {
            tvProductCode.text = item.productCodeName
            tvTerminalSerial.text = item.terminalSerial
            tvActivateTime.text = item.activateTime
            tvCname.text = item.cname
            tvTag.text = item.statusName
            helper.addOnClickListener(R.id.tvMore, R.id.tvTradeData)
            // Only the exact status ACTIVATE gets the red tag and text colour, and any other
            // value, including null, gets blue. Both branches set the background and the colour so
            // that a recycled row never keeps the previous item's style.
            if (item.status == "ACTIVATE") {
                tvTag.background = mContext.getDrawable(R.drawable.shape_terminal_tag_red)
                tvTag.setTextColorRes(R.color.color_ff012f)
            } else {
                tvTag.background = mContext.getDrawable(R.drawable.shape_terminal_tag_blue)
                tvTag.setTextColorRes(R.color.color_0271fe)
            }
        }
    }
}
