/*
 * Shows partner names as a single-choice list with the same pattern as the tab chooser: a tap
 * selects one partner and clears the rest, and selectedData reads the flags back.
 */
package com.lanvinix.sys.function.terminal.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.terminal.bean.TerminalPartnerResponse

/**
 * 合作方单选列表
 */

class TerminalPartnerChoiceAdapter :
    BaseQuickAdapter<TerminalPartnerResponse.ContentBean, BaseViewHolder>(R.layout.item_terminal_choice) {

    override fun convert(helper: BaseViewHolder, item: TerminalPartnerResponse.ContentBean) {
        val itemView = helper.itemView
        itemView.findViewById<TextView>(R.id.tvName).isSelected = item.isSelected;
        itemView.findViewById<TextView>(R.id.tvName).text = item.partnerName;
        // Only the name view listens for taps. It clears every partner, selects the tapped one and
        // redraws the whole list.
        itemView.findViewById<TextView>(R.id.tvName).setOnClickListener {
            data.forEach {
                it.isSelected=false;
            }
            item.isSelected=true;
            notifyDataSetChanged()
        }
    }


    val selectedData:List<TerminalPartnerResponse.ContentBean> get() = data.filter {
        it.isSelected;
    }

}
