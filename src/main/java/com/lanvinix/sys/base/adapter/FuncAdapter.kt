/*
 * Binds each MenuBean to an icon row, loading the drawable resource named by imageId through the
 * adapter's context and showing the title.
 */
package com.lanvinix.sys.base.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.main.bean.MenuBean
import kotlinx.android.synthetic.main.item_icon.view.*

class FuncAdapter() : BaseQuickAdapter<MenuBean, BaseViewHolder>(R.layout.item_icon) {
    override fun convert(helper: BaseViewHolder, item: MenuBean) {
        // imageId must be a valid drawable resource id, or the lookup fails.
        helper.itemView.ivIcon.setImageDrawable(ContextCompat.getDrawable(mContext, item.imageId))
        helper.itemView.tvTitle.text = item.title
    }
}
