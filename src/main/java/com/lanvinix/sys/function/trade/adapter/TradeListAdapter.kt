/*
 * Binds each trade record from a TradeListResponse content list into an item_trade_list row.
 * BaseQuickAdapter calls convert once per row it binds, and convert copies the record's time,
 * type, share amount, trade amount, serial and counterparty into six TextViews.
 */
package com.lanvinix.sys.function.trade.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.trade.bean.TradeListResponse

/**交易记录
 */
class TradeListAdapter : BaseQuickAdapter<TradeListResponse.ContentBean, BaseViewHolder>(R.layout.item_trade_list) {

    /**
     * Views are looked up by id on every bind, and values are shown exactly as the record holds
     * them, with no formatting.
     */
    override fun convert(helper: BaseViewHolder, item: TradeListResponse.ContentBean) {
        helper.itemView.findViewById<TextView>(R.id.tvDate).text = item.tradeTime
        helper.itemView.findViewById<TextView>(R.id.tvTradeType).text = item.tradeType//交易类型
        helper.itemView.findViewById<TextView>(R.id.tvShareAmt).text = item.shareAmt//确认份额
        helper.itemView.findViewById<TextView>(R.id.tvTradeAmt).text = item.tradeAmt//交易金额
        helper.itemView.findViewById<TextView>(R.id.tvTerSerial).text = item.terSerial//受理交易号
        helper.itemView.findViewById<TextView>(R.id.tvTerFor).text = item.terFor//交易对方
    }
}
