/*
 * Binds TabBean items to tab cells. A selected tab gets the blue text colour and the others get
 * grey. The underline view shows only when showDivider is true and the item is selected. When
 * isBisectionViewWidth is set, each cell gets an equal share of the screen width.
 */
package com.lanvinix.sys.base.adapter

import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.base.bean.TabBean
import kotlinx.android.synthetic.main.item_menu_tab.view.*
import me.dormevel.kilebaselibrary.ktext.gone
import me.dormevel.kilebaselibrary.ktext.setTextColorRes
import me.dormevel.kilebaselibrary.ktext.visible

class TabAdapter(
    private var showDivider: Boolean = false,
    var isBisectionViewWidth: Boolean = false
) : BaseQuickAdapter<TabBean, BaseViewHolder>(R.layout.item_menu_tab) {

    override fun convert(helper: BaseViewHolder, item: TabBean) {
        if (isBisectionViewWidth) {//平分宽度
            val width = ScreenUtils.getScreenWidth()
            // For example, a 1080px screen with 4 tabs gives each cell 270px; integer division
            // drops any remainder.
            helper.itemView.clContent.layoutParams = ViewGroup.LayoutParams(width / data.size, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        helper.itemView.tvTitle.isSelected = item.isSelected
        if (helper.itemView.tvTitle.isSelected) {
            helper.itemView.tvTitle.setTextColorRes(R.color.color_3385ff)
            helper.itemView.viewDivider.visible()
        } else {
            helper.itemView.tvTitle.setTextColorRes(R.color.color_333333)
            helper.itemView.viewDivider.gone()
        }
        // This decides the divider's final visibility and overrides what the selection branch
        // above set.
        if (showDivider) {/*是否显示分割线*/
            if (helper.itemView.tvTitle.isSelected) helper.itemView.viewDivider.visible() else helper.itemView.viewDivider.gone()
        } else helper.itemView.viewDivider.gone()

        helper.itemView.tvTitle.text = item.title
    }

}
