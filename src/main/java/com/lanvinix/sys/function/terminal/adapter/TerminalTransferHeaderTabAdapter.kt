/*
 * Lays out header tabs so that each tab is one third of the screen width and shows the item's name
 * and selected state.
 */
package com.lanvinix.sys.function.terminal.adapter

import android.view.ViewGroup

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.base.bean.KeyValueBean
import kotlinx.android.synthetic.main.item_header_tab.view.*

class TerminalTransferHeaderTabAdapter : BaseQuickAdapter<KeyValueBean, BaseViewHolder>(R.layout.item_header_tab) {

    override fun convert(helper: BaseViewHolder, item: KeyValueBean) {
        helper.itemView.run {
            val width = ScreenUtils.getScreenWidth()
            // With a 1080-pixel screen each tab is 360 pixels wide, so three tabs fill the width.
            clContent.layoutParams = ViewGroup.LayoutParams(width / 3, ViewGroup.LayoutParams.MATCH_PARENT)
            tvTitle.isSelected = item.isSelected
            tvTitle.text = item.name
        }
    }

}
