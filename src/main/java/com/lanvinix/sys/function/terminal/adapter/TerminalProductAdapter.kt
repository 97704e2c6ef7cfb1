/*
 * Binds a selectable product list where each row shows a name, an unbound count in two font sizes,
 * a cover image and a quantity input. Selection flags and quantities are stored on the item
 * objects in the adapter's data. Each toggle or quantity change recomputes the total quantity of
 * selected rows through getAllSumCount and reports it via onSumChanged. Toggles also report
 * through allSelectedListener whether every row is now selected, and setAllDataSelect flips all
 * rows at once.
 */
package com.lanvinix.sys.function.terminal.adapter

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.terminal.bean.TerminalGetBuyProductResponse

import kotlinx.android.synthetic.main.item_terminal_product.view.*

import me.dormevel.kilebaselibrary.view.InputNumberView

class TerminalProductAdapter :
        BaseQuickAdapter<TerminalGetBuyProductResponse, BaseViewHolder>(R.layout.item_terminal_product) {

    var onSumChanged: (Int) -> Unit = {}//选中商品总数

    var allSelectedListener: (Boolean) -> Unit = {}//是否全选
    override fun convert(helper: BaseViewHolder, item: TerminalGetBuyProductResponse) {
        helper.itemView.apply {
            tvProductName.isSelected = item.isSelected
            tvProductName.text = item.productName
            SpanUtils.with(tvUnbindCount)
                    .append("未绑定:").setForegroundColor(ContextCompat.getColor(context, R.color.color_999999)).setFontSize(13, true)
                    .append("${item.unbindCount}").setForegroundColor(ContextCompat.getColor(context, R.color.color_999999)).setFontSize(15, true)
                    .create()
            inputNumber.currentNumber = item.sumCount
            // The callback looks up the row by the holder's position when it fires. Only a
            // selected row refreshes the total, because unselected quantities are not counted.
            inputNumber.onInputNumberChanged = {
                data[helper.adapterPosition].sumCount = it
                if (data[helper.adapterPosition].isSelected)
                    onSumChanged(getAllSumCount())
            }

            tvDesc.text = item.desc

            Glide.with(mContext).load(item.coverUrl).into(ivCover)

            clContent.setOnClickListener {
                item.isSelected = !item.isSelected
                // An empty list reports true here, since all over no items is true.
                allSelectedListener(data.all { it.isSelected })
                onSumChanged(getAllSumCount())
                // Rebinding the row refreshes the selected state of tvProductName.
                notifyItemChanged(helper.adapterPosition)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
    }

    /**
     * 获取总数
     */
    private fun getAllSumCount(): Int {
        // Only selected rows are counted: rows with sumCount 2 and 3 that are selected, plus an
        // unselected row with 5, give 5.
        return data.filter { it.isSelected }.sumBy { it.sumCount }
    }


    fun setAllDataSelect(flag: Boolean) {
        data.forEach { it.isSelected = flag }
        onSumChanged(getAllSumCount())
        notifyDataSetChanged()
    }

}
