/*
 * Fills each item_master_child row from one MasterChildListResponse.ContentBean, showing only its
 * name; no other field of the item is bound.
 */
package com.lanvinix.sys.function.main.master.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.main.master.bean.MasterChildListResponse
import kotlinx.android.synthetic.main.item_master_child.view.*

class MasterChildAdapter :
    BaseQuickAdapter<MasterChildListResponse.ContentBean, BaseViewHolder>(R.layout.item_master_child) {
    override fun convert(helper: BaseViewHolder, item: MasterChildListResponse.ContentBean) {
        helper.itemView.apply {
            tvName.text = item.name
        }
    }
}
