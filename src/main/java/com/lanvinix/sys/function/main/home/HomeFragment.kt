/*
 * Sets the home tab's title and fills the rvMenu grid with a fixed list of eleven entries, then
 * routes each tap to a screen by matching the tapped entry's func key. The list order sets the
 * grid order, but the key alone chooses the target. Entries can therefore be reordered as long as
 * each key keeps its branch in the when. InviteActivity and InviteQRActivity are each opened from
 * two entries, with a mode constant telling salesman from partner.
 */
package com.lanvinix.sys.function.main.home

import com.lanvinix.sys.R
import com.lanvinix.sys.base.adapter.FuncAdapter
import com.lanvinix.sys.function.main.bean.MenuBean
import com.lanvinix.sys.function.main.my.InviteActivity
import com.lanvinix.sys.function.main.my.InviteQRActivity
import com.lanvinix.sys.function.profit.ProfitListActivity
import com.lanvinix.sys.function.team.TeamActivity
import com.lanvinix.sys.function.tenant.TenantActivity
import com.lanvinix.sys.function.tenant.TenantAddActivity
import com.lanvinix.sys.function.terminal.TerminalActivity
import com.lanvinix.sys.function.terminal.TerminalSearchActivity
import com.lanvinix.sys.function.trade.TradeListActivity

import kotlinx.android.synthetic.main.fragment_home.*

import me.dormevel.kilebaselibrary.BaseFragment

/**
 * The home tab: a grid of the business screens (terminals, merchants, team, trades, profit,
 * invitations); each entry's func picks the screen to open.
 */
class HomeFragment : BaseFragment() {
    /**
     * lateinit: assigned at the start of init, so touching it before init has run throws.
     */
    private lateinit var funcAdapter: FuncAdapter

    override fun getViewID(): Int = R.layout.fragment_home

    override fun init() {
        titleBar.setTitleText("首页")

        funcAdapter = FuncAdapter()
        funcAdapter.bindToRecyclerView(rvMenu)
        // The first argument is the shown title, and the third is the routing key matched in the
        // click listener below, so renaming a key needs the same change there.
        funcAdapter.setNewData(
            arrayListOf(
                MenuBean("终端", R.drawable.ic_terminal_caigou, "terminal"),
                MenuBean("商户", R.drawable.ic_tenant, "tenant"),
                MenuBean("商户添加", R.drawable.ic_add_master, "tenantAdd"),
                MenuBean("团队", R.drawable.ic_main_master_apprentice_selector, "team"),
                MenuBean("交易查询", R.drawable.ic_filter, "trade"),
                MenuBean("分润设置", R.drawable.ic_setting, "profit"),
                MenuBean("终端查询", R.drawable.ic_terminal_chaxun, "terminalSearch"),
                MenuBean("邀请业务员", R.drawable.ic_terminal_huabo, "inviteSale"),
                MenuBean("邀请合伙人", R.drawable.ic_terminal_huidiao, "inviteCompany"),
                MenuBean("业务员二维码", R.drawable.ic_main_share_selector, "qrSale"),
                MenuBean("合伙人二维码", R.drawable.ic_rank, "qrCompany")
            )
        )
        // Looks the entry up by position in the adapter's current data. A func with no matching
        // branch, or null, falls through the when and nothing opens.
        funcAdapter.setOnItemClickListener { _, _, position ->
            when (funcAdapter.data[position].func) {
                "terminal" -> TerminalActivity.startIntent(mContext)
                "tenant" -> TenantActivity.startIntent(mContext)
                // the default tenantId "0" opens an empty form for a new merchant
                "tenantAdd" -> TenantAddActivity.startIntent(mContext)
                "team" -> TeamActivity.startIntent(mContext)
                "trade" -> TradeListActivity.startIntent(mContext)
                "profit" -> ProfitListActivity.startIntent(mContext)
                "terminalSearch" -> TerminalSearchActivity.startIntent(mContext)
                "inviteSale" -> InviteActivity.startIntent(mContext, InviteActivity.MODE_SALE)
                "inviteCompany" -> InviteActivity.startIntent(mContext, InviteActivity.MODE_COMPANY)
                "qrSale" -> InviteQRActivity.startIntent(mContext, InviteQRActivity.MODE_SALE)
                "qrCompany" -> InviteQRActivity.startIntent(mContext, InviteQRActivity.MODE_COMPANY)
            }
        }
    }
}
