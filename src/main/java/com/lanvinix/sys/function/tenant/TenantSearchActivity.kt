/*
 * Shows a paged list of tenants from UrlManager.tenantQueryTenant, filtered by a two-tab selector.
 * Pull-to-refresh, load-more and the first load all go through request(), which sends the current
 * mode and mCurrentPage as query parameters. On success it replaces the list for page 0, appends
 * for later pages, and then advances the page. Picking a tab updates mode, passes it to the list
 * adapter and triggers autoRefresh, so the list restarts from page 0. Tapping a row opens
 * TenantAddActivity with that row's tenantId.
 */
package com.lanvinix.sys.function.tenant

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanvinix.sys.R
import com.lanvinix.sys.base.adapter.TabAdapter
import com.lanvinix.sys.base.bean.TabBean
import com.lanvinix.sys.function.tenant.adapter.TenantSearchAdapter
import com.lanvinix.sys.function.tenant.bean.TenantSearchResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.ListCallback

import kotlinx.android.synthetic.main.activity_tenant_search.*

import me.dormevel.kilebaselibrary.BaseActivity
import me.dormevel.kilebaselibrary.view.recyclerview.SpacesItemDecoration

/**
 * 商户列表
 */
class TenantSearchActivity : BaseActivity() {
    companion object {
        /**
         * These strings are used both as tab ids and as the infoStatusCode query value, since a
         * tab's id is sent unchanged when it is selected.
         */
        val MODE_NOT_PERFECT = "NOT_PERFECT" //未完善
        val MODE_PERFECT = "PERFECT" //完善

        fun startIntent(context: Context) {
            context.startActivity(Intent(context, TenantSearchActivity::class.java))
        }
    }

    private lateinit var tabAdapter: TabAdapter
    private lateinit var adapter: TenantSearchAdapter
    /**
     * Starts as MODE_NOT_PERFECT to match the tab that init() creates as selected.
     */
    private var mode: String = MODE_NOT_PERFECT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tenant_search)

        init()
        initData()
    }

    private fun init() {
        titleBar.setBackClickListener(this)
        titleBar.setTitleText("我的商户")

        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                request()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to page 0 makes the success handler replace the list instead of
                // appending to it.
                mCurrentPage = 0
                request()
            }

        })

        //初始化tab
        tabAdapter = TabAdapter(true, true)
        tabAdapter.bindToRecyclerView(rvTab)
        // The third TabBean argument marks the initial selection, and only the first tab is true,
        // which matches mode's starting value.
        tabAdapter.setNewData(mutableListOf(TabBean(MODE_NOT_PERFECT, "未完善", true), TabBean(MODE_PERFECT, "完善", false)))
        tabAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                val bean = tabAdapter.getItem(position)

                // Clearing every flag first leaves only the clicked tab marked as selected.
                tabAdapter.data.forEach {
                    it.selected = false
                }
                bean?.selected = true
                // If getItem returns null, mode becomes an empty string, and that string is what
                // is then sent as infoStatusCode.
                mode = bean?.id ?: ""
                this@TenantSearchActivity.adapter.setMode(mode)
                tabAdapter.notifyDataSetChanged()
                // autoRefresh runs onRefresh, which resets the page to 0 and requests again with
                // the new mode.
                smartRefreshLayout.autoRefresh()
            }
        })

        adapter = TenantSearchAdapter()
        adapter.bindToRecyclerView(recyclerView)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                TenantAddActivity.startIntent(mContext, this@TenantSearchActivity.adapter.data[position].tenantId)
            }
        })
        recyclerView.addItemDecoration(SpacesItemDecoration(mContext, LinearLayoutManager.VERTICAL).setParam(R.color.color_00000000, 10))
    }

    private fun initData() {
        request()
    }

    private fun request() {
        OkGo.get<TenantSearchResponse>(UrlManager.tenantQueryTenant)
            .params("infoStatusCode", mode)
            .params("page", mCurrentPage)
            .execute(object : ListCallback<TenantSearchResponse>(smartRefreshLayout, adapter) {
                override fun onSuccess(response: Response<TenantSearchResponse>) {
                    // Page 0 replaces the rows and later pages append them; for example, a refresh
                    // loads page 0 and sets the counter to 1, so the next load-more asks for page
                    // 1.
                    if (mCurrentPage == 0) {
                        adapter.setNewData(response.body().content)
                    } else {
                        adapter.addData(response.body().content)

                    }
                    // Advanced only inside onSuccess, after the rows are applied.
                    mCurrentPage++

                }
            })

    }

}
