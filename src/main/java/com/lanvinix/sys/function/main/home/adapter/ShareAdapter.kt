/*
 * Binds each NotifyResponse.ContentBean into an item_share row: the first image becomes the cover,
 * followed by the title, creation time and description text.
 */
package com.lanvinix.sys.function.main.home.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.main.my.bean.NotifyResponse
import kotlinx.android.synthetic.main.item_share.view.*

class ShareAdapter : BaseQuickAdapter<NotifyResponse.ContentBean, BaseViewHolder>(R.layout.item_share) {
    override fun convert(helper: BaseViewHolder, item: NotifyResponse.ContentBean) {
        helper.itemView.apply {

            // Only the first URL is loaded; a null or empty image list falls back to an empty
            // string instead of skipping the load.
            Glide.with(ivCover)
                .load(item.imgsUrl?.firstOrNull() ?: "")
                .into(ivCover)

            tvTitle.text = item.title

            tvTime.text = item.createTime

            tvContent.text = item.describeInfo

        }
    }
}
