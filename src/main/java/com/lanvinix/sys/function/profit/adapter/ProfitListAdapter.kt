/*
 * Binds each ProfitTemplateResponse to an item_profit_set_list row; the only field shown is its
 * templateName, placed in tvTitle.
 */
package com.lanvinix.sys.function.profit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.profit.bean.ProfitTemplateResponse

import kotlinx.android.synthetic.main.item_profit_set_list.view.*

class ProfitListAdapter : BaseQuickAdapter<ProfitTemplateResponse, BaseViewHolder>(R.layout.item_profit_set_list) {

    override fun convert(helper: BaseViewHolder, item: ProfitTemplateResponse) {
        helper.itemView.run {
            tvTitle.text = item.templateName
        }
    }
}
