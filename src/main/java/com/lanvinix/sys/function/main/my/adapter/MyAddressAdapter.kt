/*
 * Binds each saved delivery address to a list row, showing the address, recipient name and phone,
 * and registers the edit and content areas as child-click targets for the screen that hosts the
 * adapter.
 */
package com.lanvinix.sys.function.main.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.main.my.bean.MyAddressSaveRawResponse

import kotlinx.android.synthetic.main.item_my_address.view.*

class MyAddressAdapter : BaseQuickAdapter<MyAddressSaveRawResponse, BaseViewHolder>(R.layout.item_my_address) {

    // Every bind overwrites all three texts, so a recycled row never shows an earlier address.
    override fun convert(helper: BaseViewHolder, item: MyAddressSaveRawResponse) {
        helper.apply {
            with(itemView) {
                tvAddress.text = item.address
                tvDeliveryName.text = item.deliveryName
                tvDeliveryPhone.text = item.deliveryPhone
            }
            addOnClickListener(R.id.llEdit, com.lanvinix.huikexing.R.id.llContent)
        }
    }

}
