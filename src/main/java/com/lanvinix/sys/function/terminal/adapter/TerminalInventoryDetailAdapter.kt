/*
 * Binds each inventory detail record to a row, showing its terminal serial, creation time, type
 * description and status name. No clicks or selection are handled.
 */
package com.lanvinix.sys.function.terminal.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.terminal.bean.TerminalInventoryDetailResponse

/**
 * 终端清单明细
 */
class TerminalInventoryDetailAdapter :
    BaseQuickAdapter<TerminalInventoryDetailResponse.ContentBean, BaseViewHolder>(R.layout.item_terminal_inventory_detail) {

    /**
     * All four fields are overwritten on every bind, so recycled rows keep nothing from earlier
     * items.
     */
    override fun convert(helper: BaseViewHolder, item: TerminalInventoryDetailResponse.ContentBean) {
        val itemView = helper.itemView
        itemView.findViewById<TextView>(R.id.tvTerminalSerial).text = item.terminalSerial
        itemView.findViewById<TextView>(R.id.tvCreteTime).text = item.createTime
        itemView.findViewById<TextView>(R.id.tvType).text = item.typeDesc
        itemView.findViewById<TextView>(R.id.tvStatus).text = item.statusName

    }

}
