/*
 * Lists terminals by serial number and lets the user pick one: a tap clears isSelected on every
 * item, sets it on the tapped one and redraws. getSelectedData later reads those flags back.
 */
package com.lanvinix.sys.function.tenant.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.tenant.bean.TenantTerminalSearchResponse
import kotlinx.android.synthetic.main.item_terminal_choice.view.*

/**
 * @描述 选择终端Adapter
 *
 */
class TenantTerminalChoiceAdapter :BaseQuickAdapter<TenantTerminalSearchResponse, BaseViewHolder>(R.layout.item_terminal_choice){
    override fun convert(helper: BaseViewHolder, item: TenantTerminalSearchResponse) {
        helper.itemView.apply {
            //SN码
            tvName.isSelected=item.isSelected
            tvName.text=item.terminalSerial

            // 单选：先清除所有选中状态，再选中当前项
            tvName.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    this@TenantTerminalChoiceAdapter.data.forEach {
                        it.isSelected=false
                    }
                    item.isSelected=true
                    // Redraws every row because the previously selected one may be anywhere in the
                    // list.
                    notifyDataSetChanged()
                }
            })
        }
    }

    // Returns a new list holding one item after a tap, or none or several if the data arrived with
    // flags already set.
    fun getSelectedData(): List<TenantTerminalSearchResponse> {
        return ArrayList<TenantTerminalSearchResponse>().apply{
            this@TenantTerminalChoiceAdapter.data.forEach {
                if(it.isSelected)this.add(it)
            }
        }
    }
}
