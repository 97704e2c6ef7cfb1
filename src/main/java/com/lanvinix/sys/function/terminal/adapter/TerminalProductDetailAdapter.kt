/*
 * Shows each order detail line as its brand-and-code text next to its count. countSum is assigned
 * to the view as it stands, so any formatting must already be in the value.
 */
package com.lanvinix.sys.function.terminal.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.terminal.bean.TerminalProductDetailResponse

import kotlinx.android.synthetic.main.item_terminal_product_detail.view.*

class TerminalProductDetailAdapter :
        BaseQuickAdapter<TerminalProductDetailResponse.BuyOrdeDetailListBean, BaseViewHolder>(R.layout.item_terminal_product_detail) {
    override fun convert(helper: BaseViewHolder, item: TerminalProductDetailResponse.BuyOrdeDetailListBean) {
        helper.itemView.apply {
            tvName.text = item.brandAndCode
            tvCount.text = item.countSum
        }
    }
}
