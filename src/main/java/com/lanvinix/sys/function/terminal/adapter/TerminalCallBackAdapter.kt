/*
 * Lists terminals by serial as a multi-select list, with the selection stored in each bean's
 * isSelected flag. Taps, additions and the select-all call all report the selected count through
 * onSumChanged. Taps and additions also report through allSelectedListener whether every item is
 * now selected, so a host screen can keep a counter and a select-all control in step.
 */
package com.lanvinix.sys.function.terminal.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.terminal.bean.TerminalTransferContentBean
import kotlinx.android.synthetic.main.item_terminal_choice.view.*

class TerminalCallBackAdapter :
    BaseQuickAdapter<TerminalTransferContentBean, BaseViewHolder>(R.layout.item_terminal_choice) {
    var onSumChanged: (Int) -> Unit = {}
    var allSelectedListener: (Boolean) -> Unit = {}

    override fun convert(
        helper: BaseViewHolder,
        item: TerminalTransferContentBean,
    ) {
        helper.itemView.apply {
            tvName.isSelected = item.isSelected
            tvName.text = item.terminalSerial
            setOnClickListener {
                item.isSelected = !item.isSelected
                allSelectedListener.invoke(data.all { it.isSelected })
                onSumChanged.invoke(getAllSumCount())
                // Only the tapped row is redrawn, since no other item's flag changes.
                notifyItemChanged(helper.adapterPosition)
            }
        }
    }

    override fun addData(data: TerminalTransferContentBean) {
        super.addData(data)
        onSumChanged.invoke(getAllSumCount())
        allSelectedListener.invoke(this.data.all { it.isSelected })
    }

    override fun addData(newData: Collection<TerminalTransferContentBean>) {
        super.addData(newData)
        onSumChanged.invoke(getAllSumCount())
        allSelectedListener.invoke(this.data.all { it.isSelected })
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
    }


    private fun getAllSumCount(): Int {
        return data.filter {
            it.isSelected
        }.size
    }

    // Sets every flag to the same value and reports the new count, which is either the list size
    // or zero; allSelectedListener is not called here.
    fun setAllDataSelect(isAllSelect: Boolean) {
        data.forEach {
            it.isSelected = isAllSelect
        }
        onSumChanged.invoke(getAllSumCount())
        notifyDataSetChanged()
    }

    fun getSelectedData(): List<TerminalTransferContentBean> {
        return data.filter { it.isSelected }
    }
}
