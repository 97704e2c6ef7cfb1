/*
 * Shows TabBean titles as a single-choice list: tapping a title makes that item the only selected
 * one, and selectedData reads the result from the beans' isSelected flags.
 */
package com.lanvinix.sys.function.terminal.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.base.bean.TabBean

/**
 * 单选列表
 */

class TerminalChoiceAdapter :
    BaseQuickAdapter<TabBean, BaseViewHolder>(R.layout.item_terminal_choice) {

    override fun convert(helper: BaseViewHolder, item: TabBean) {
        val itemView = helper.itemView
        itemView.findViewById<TextView>(R.id.tvName).isSelected = item.isSelected;
        itemView.findViewById<TextView>(R.id.tvName).text = item.title;
        // Clears every item before selecting the tapped one, then redraws all rows because the
        // previous selection may be anywhere in the list.
        itemView.findViewById<TextView>(R.id.tvName).setOnClickListener {
            data.forEach {
                it.isSelected=false;
            }
            item.isSelected=true;
            notifyDataSetChanged()
        }
    }


    val selectedData:List<TabBean> get() = data.filter {
        it.isSelected;
    }

}
