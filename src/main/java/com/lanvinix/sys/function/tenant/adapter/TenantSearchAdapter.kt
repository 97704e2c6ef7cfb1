/*
 * Shows merchant search results as rows with name and join time, and picks each row's background
 * from a mode string that the owning screen sets through setMode. The mode is shared by all rows
 * and read on every bind.
 */
package com.lanvinix.sys.function.tenant.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.tenant.TenantSearchActivity
import com.lanvinix.sys.function.tenant.bean.TenantSearchResponse
import kotlinx.android.synthetic.main.item_tenant_search.view.*

class TenantSearchAdapter :BaseQuickAdapter<TenantSearchResponse.ContentBean, BaseViewHolder>(R.layout.item_tenant_search){
    private var mode= TenantSearchActivity.MODE_NOT_PERFECT
    override fun convert(helper: BaseViewHolder, item: TenantSearchResponse.ContentBean) {
        helper.itemView.apply {
            //商户名
            tvTitle.text=item.tenantName
            //加入时间
            tvJoinTime.text="加入时间     ${item.createTime}"

            // For a mode other than these two constants, no background is set, so the view keeps
            // whatever it already had.
            when(mode){
                TenantSearchActivity.MODE_PERFECT->llContent.setBackgroundResource(R.drawable.bg_black_main_radius_15)
                TenantSearchActivity.MODE_NOT_PERFECT->llContent.setBackgroundResource(R.drawable.bg_main_color_radius_15)
            }
        }
    }

    // Does not refresh the list, so only rows bound after this call show the new background.
    fun setMode(mode:String){
        this.mode=mode
    }
}
