/*
 * Binds each merchant list entry into the item_tenant_detail row, copying channel name, merchant
 * name, trade amount and quality text from the bean into the row's views.
 */
package com.lanvinix.sys.function.tenant.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.tenant.bean.TenantListResponse
import kotlinx.android.synthetic.main.item_tenant_detail.view.*

/**
 * @描述 商户列表Adapter
 *
 */
class TenantAdapter :BaseQuickAdapter<TenantListResponse.ContentBean, BaseViewHolder>(R.layout.item_tenant_detail){
    // Runs once per bound row; bean strings are shown as is, with no formatting.
    override fun convert(helper: BaseViewHolder, item: TenantListResponse.ContentBean) {
        helper.itemView.apply {
            //渠道名
            tvGroupName.text=item.groupName
            //商户名
            tvTenantName.text=item.tenantName
            //交易金额
            tvTradeSum.text=item.tradeSum
            //品质
            tvQuality.text=item.qualityName
        }
    }
}
