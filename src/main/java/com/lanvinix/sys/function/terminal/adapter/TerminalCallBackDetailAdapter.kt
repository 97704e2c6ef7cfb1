/*
 * Shows terminal serial numbers as a multi-select list, keeping selection in each bean's
 * isSelected flag so that drawing, allSumCount and selectedData all read the same state. Changes
 * are pushed to the host through two callbacks: the selected count and whether every row is
 * selected. Both default to no-ops, so the host must assign them before adding data or tapping
 * rows.
 */
package com.lanvinix.sys.function.terminal.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.terminal.bean.TerminalCallbackContentBean

class TerminalCallBackDetailAdapter :
    BaseQuickAdapter<TerminalCallbackContentBean, BaseViewHolder>(R.layout.item_terminal_choice) {

    var onSumChanged:(Int)->Unit={}

    var allSelectedListener:(Boolean)->Unit={}

    override fun convert(helper: BaseViewHolder, item: TerminalCallbackContentBean) {
        val itemView = helper.itemView
        itemView.findViewById<TextView>(R.id.tvName).isSelected = item.isSelected;
        itemView.findViewById<TextView>(R.id.tvName).text = item.terminalSerial;
        // The whole row toggles the selection
        itemView.setOnClickListener {
            // Flips this row, then rescans the whole list; e.g. with 3 rows and 2 selected,
            // tapping the third reports true and a count of 3. Only this row is redrawn.
            item.isSelected=!item.isSelected;
            // all returns true for an empty list, so an empty adapter reports everything selected.
            allSelectedListener(data.all {
                it.isSelected
            })
            onSumChanged(this.allSumCount)
            notifyItemChanged(helper.adapterPosition)
        }
    }


    override fun addData(data: TerminalCallbackContentBean) {
        super.addData(data)
        // Both adds report the count and all-selected state, so items that arrive already selected
        // are reflected at once.
        onSumChanged(this.allSumCount)
        allSelectedListener(this.data.all {
            it.isSelected
        })
    }

    override fun addData(newData: Collection<TerminalCallbackContentBean?>) {
        super.addData(newData)
        onSumChanged(this.allSumCount)
        allSelectedListener(this.data.all {
            it.isSelected
        })
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
    }

    /**
     * Recomputed by scanning data on every read rather than stored, so it cannot drift from the
     * flags.
     */
    val allSumCount: Int get() {
        return data.count {
            it.isSelected
        };
    }

    fun setAllDataSelect(all:Boolean){
        data.forEach {
            it.isSelected=all;
        }
        // Every row changes, so the whole list is redrawn.
        onSumChanged(this.allSumCount)
        notifyDataSetChanged()
    }


    val selectedData:List<TerminalCallbackContentBean> get() = data.filter {
        it.isSelected;
    }


}
