/*
 * Renders brand tabs, each sized to a third of the screen width and showing the brand name. The
 * title is highlighted from the bean's isSelected flag; this adapter only shows the selection and
 * never changes it.
 */
package com.lanvinix.sys.function.terminal.adapter

import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.terminal.bean.TerminalGetBrandResponse
import kotlinx.android.synthetic.main.item_header_tab.view.*

class HeaderTabAdapter : BaseQuickAdapter<TerminalGetBrandResponse, BaseViewHolder>(R.layout.item_header_tab) {
    override fun convert(helper: BaseViewHolder, item: TerminalGetBrandResponse) {
        helper.itemView.apply {
            // Example: a 1080-pixel-wide screen gives 360-pixel tabs, so three fit across.
            val screenSectionWidth = ScreenUtils.getScreenWidth() / 3
            clContent.layoutParams = ViewGroup.LayoutParams(screenSectionWidth,
                ViewGroup.LayoutParams.MATCH_PARENT)
            tvTitle.isSelected = item.isSelected
            tvTitle.text = item.brandName
        }
    }
}
