/*
 * Binds each inventory record to one row, copying its creation time, product name, recipient,
 * count and type description into text views. The rows are display-only: no click handling or
 * selection state is involved.
 */
package com.lanvinix.sys.function.terminal.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.terminal.bean.TerminalInventoryResponse

/**
 * 终端清单
 */
class TerminalInventoryAdapter :
    BaseQuickAdapter<TerminalInventoryResponse.ContentBean, BaseViewHolder>(R.layout.item_terminal_inventory) {

    /**
     * Each field is written on every bind, so a recycled row never shows values left over from an
     * earlier item.
     */
    override fun convert(helper: BaseViewHolder, item: TerminalInventoryResponse.ContentBean) {
        val itemView = helper.itemView
        itemView.findViewById<TextView>(R.id.tvCreateTime).text = item.createTime
        itemView.findViewById<TextView>(R.id.tvProductCode).text = item.productCodeName
        itemView.findViewById<TextView>(R.id.tvToUserName).text = item.toUserName
        itemView.findViewById<TextView>(R.id.tvCountSum).text = item.countSum
        itemView.findViewById<TextView>(R.id.tvTypeDesc).text = item.typeDesc

    }

}
