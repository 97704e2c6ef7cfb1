/*
 * Shows one editable row per setting item of an IncomeSetResponse and writes each change in the
 * text field straight back into that item's setValue. Each row also shows the item's key name,
 * scope, myValue and unit. A TextWatcher is stored in the EditText's tag, so a recycled row can
 * drop the old item's watcher before it is bound to a new one.
 */
package com.lanvinix.sys.function.profit.adapter

import android.text.Editable
import android.text.TextWatcher

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.profit.bean.IncomeSetResponse

import kotlinx.android.synthetic.main.item_profit_template.view.*

class ProfitTemplateAdapter : BaseQuickAdapter<IncomeSetResponse.SetDTOLISTBean, BaseViewHolder>(R.layout.item_profit_template) {
    override fun convert(helper: BaseViewHolder, item: IncomeSetResponse.SetDTOLISTBean) {
        helper.itemView.run {
            tvKeyName.text = item.keyName
            // Recycled views may still carry the watcher of a previous item
            if (etSetValue.tag != null && etSetValue.tag is TextWatcher) {
                etSetValue.removeTextChangedListener(etSetValue.tag as TextWatcher)
            }

            // A new watcher is made on every bind, and it holds this item, so input reaches only
            // the row's current item.
            val listener = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    try {
                        // This runs on every keystroke and stores the raw text, including an empty
                        // string; "0" is used only if the assignment throws.
                        item.setValue = s.toString()
                    } catch (e: Exception) {
                        item.setValue = "0"
                    }

                }
            }
            etSetValue.tag = listener
            etSetValue.addTextChangedListener(listener)
            // The watcher is already attached, so this setText also fires onTextChanged and writes
            // the displayed text back into item.setValue.
            etSetValue.setText(item.setValue.toString())
            tvScope.text = item.scope
            tvMyValue.text = item.myValue.toString()
            tvUnit.text = item.unit
        }
    }

}
