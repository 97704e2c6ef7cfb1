/*
 * Shows terminal serials as selectable rows and reports two values derived from the rows'
 * isSelected flags: the selected count through onSumChanged and whether every row is selected
 * through allSelectedListener. Tapping a row, adding data and replacing data each fire both
 * callbacks after the list changes. setAllDataSelect fires only the count callback. Both callbacks
 * default to no-ops, so assign them before loading data.
 */
package com.lanvinix.sys.function.terminal.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.terminal.bean.TerminalTransferContentBean
import kotlinx.android.synthetic.main.item_terminal_choice.view.*

class TerminalTransferAdapter : BaseQuickAdapter<TerminalTransferContentBean, BaseViewHolder>(R.layout.item_terminal_choice) {

    // Receives the number of selected rows, for example 2 when two of five rows are selected.
    var onSumChanged: ((sum: Int) -> Unit) = {  }

    var allSelectedListener: ((isAllSelected: Boolean) -> Unit) = {  }

    override fun convert(helper: BaseViewHolder, item: TerminalTransferContentBean) {
        helper.itemView.run {
            tvName.isSelected = item.isSelected
            tvName.text = item.terminalSerial
            setOnClickListener {
                // The flag is flipped before the callbacks run, so both report the new state.
                item.isSelected = !item.isSelected
                // On an empty list, all returns true, so the listener receives true.
                allSelectedListener.invoke(data.all { it.isSelected })
                onSumChanged.invoke(getAllSumCount())
                // Rebinding this row makes convert apply the new selected state to tvName.
                notifyItemChanged(helper.adapterPosition)
            }
        }
    }

    override fun addData(data: TerminalTransferContentBean) {
        super.addData(data)
        onSumChanged.invoke(getAllSumCount())
        allSelectedListener.invoke( this.data.all { it.isSelected })
    }

    override fun addData(newData: Collection<TerminalTransferContentBean>) {
        super.addData(newData)
        onSumChanged.invoke(getAllSumCount())
        allSelectedListener.invoke( data.all { it.isSelected })
    }

    override fun setNewData(data: MutableList<TerminalTransferContentBean>?) {
        super.setNewData(data)
        onSumChanged.invoke(getAllSumCount())
        allSelectedListener.invoke( this.data.all { it.isSelected })
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
    }

    fun getAllSumCount(): Int {
        return data.count { it.isSelected }
    }

    fun setAllDataSelect(select: Boolean) {
        for (bean in data) {
            bean.isSelected = select
        }
        onSumChanged.invoke(getAllSumCount())
        notifyDataSetChanged()
    }

    fun getSelectedData(): List<TerminalTransferContentBean> {
        return data.filter { it.isSelected }
    }

}
