/*
 * Renders each notification as a row showing only its title and description, with no click targets
 * or per-row state.
 */
package com.lanvinix.sys.function.main.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.main.my.bean.NotifyResponse

import kotlinx.android.synthetic.main.item_notify_list.view.*

class MyNotifyAdapter : BaseQuickAdapter<NotifyResponse.ContentBean, BaseViewHolder>(R.layout.item_notify_list) {

    override fun convert(helper: BaseViewHolder, item: NotifyResponse.ContentBean) {
        helper.apply {
            with(itemView) {
                // Both texts are reassigned on every bind, so a recycled row keeps nothing from
                // its earlier item.
                tvName.text = item.title
                tvContent.text = item.describeInfo
            }
        }
    }

}
