/*
 * Lists entries that can be called back, showing each entry's name and a styled line made of a
 * label followed by its callback-capable count.
 */
package com.lanvinix.sys.function.terminal.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.terminal.bean.TerminalCallbackResponse

/**
 * 终端回调列表
 */
class TerminalInventoryCallbackAdapter :
    BaseQuickAdapter<TerminalCallbackResponse.ContentBean, BaseViewHolder>(R.layout.item_terminal_callback) {

    override fun convert(helper: BaseViewHolder, item: TerminalCallbackResponse.ContentBean) {
        val itemView = helper.itemView
        itemView.findViewById<TextView>(R.id.tvMain).text = item.cname
        // Builds one spanned text: the label in grey at 13 sp, then the count in blue at 15 sp.
        // create() puts it on tvSub, and mContext supplies the colours.
        SpanUtils.with(itemView.findViewById<TextView>(R.id.tvSub))
            .append("可回调:")
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_333333))
            .setFontSize(13,true)
            .append(item.canBackCount.toString())
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_31b4ff))
            .setFontSize(15,true)
            .create()

    }

}
