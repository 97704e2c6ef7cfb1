/*
 * Shows tenants grouped by brand and product: it loads the brand list, turns the selected brand's
 * products into tabs, and for the selected tab fetches a summary header and a paged tenant list
 * for the date shown in tvDate. Every selection goes through requestContentData, which stores the
 * brand and product codes in fields that requestContentHeader and requestContent then read as
 * query parameters. Paging uses mCurrentPage from the base activity: it is reset to 0 on refresh
 * or on a new tab and incremented after each successful page. Tapping a tenant opens a web page
 * for that tenant's id.
 */
package com.lanvinix.sys.function.tenant

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.blankj.utilcode.util.TimeUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.utils.HttpUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanvinix.sys.R
import com.lanvinix.sys.base.adapter.TabAdapter
import com.lanvinix.sys.base.bean.TabBean
import com.lanvinix.sys.common.BaseWebActivity
import com.lanvinix.sys.common.HttpParamUtil
import com.lanvinix.sys.function.tenant.adapter.TenantAdapter
import com.lanvinix.sys.function.tenant.bean.TenantListResponse
import com.lanvinix.sys.function.terminal.adapter.HeaderTabAdapter
import com.lanvinix.sys.function.terminal.bean.TenantSumVOResponse
import com.lanvinix.sys.function.terminal.bean.TerminalGetBrandResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.BaseJsonCallback
import com.lanvinix.sys.net.ListCallback

import kotlinx.android.synthetic.main.activity_tenant.*

import me.dormevel.kilebaselibrary.BaseActivity

class TenantActivity : BaseActivity() {

    /**
     * Product and brand of the selected tab, written only by requestContentData and sent as
     * brandCode and productCode by both requests; they start empty until the first tab is chosen.
     */
    private var productCode = ""
    private var productName = ""

    private var brandCode = ""
    private var brandName = ""

    private lateinit var headerTabAdapter: HeaderTabAdapter
    private lateinit var tabAdapter: TabAdapter
    private lateinit var listAdapter: TenantAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tenant)
        init()
        initData()
    }

    companion object {
        fun startIntent(context: Context) {
            context.startActivity(Intent(context, TenantActivity::class.java))
        }
    }

    private fun init() {
        titleBar.setTitleText("商户")
        titleBar.setBackClickListener(this@TenantActivity)
        titleBar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.colorWhite))
        titleBar.setBackgroundAlpha(0f)
        titleBar.setBackBtnResource(R.drawable.ic_back_white)

        // Defaults to today in yyyy-MM-dd; requestContent sends this text as queryDate, so the
        // picker below writes the same format.
        tvDate.text = TimeUtils.date2String(TimeUtils.getNowDate(), "yyyy-MM-dd")
        tvDate.setOnClickListener {
            val dialog = MaterialDialog(this@TenantActivity)
            dialog.datePicker { _, date ->
                tvDate.text = TimeUtils.date2String(date.time, "yyyy-MM-dd")
                tvDate.tag = TimeUtils.date2String(date.time, "yyyy-MM-dd")
                // autoRefresh fires onRefresh, which resets the page and reloads the list for the
                // new date; the summary header takes no date and is not reloaded.
                smartRefreshLayout.autoRefresh()
            }
            dialog.show()
        }

        headerTabAdapter = HeaderTabAdapter()
        headerTabAdapter.bindToRecyclerView(rvHeader)
        tabAdapter = TabAdapter(false)
        tabAdapter.bindToRecyclerView(rvTab)
        listAdapter = TenantAdapter()
        listAdapter.bindToRecyclerView(rvContent)

        headerTabAdapter.setOnItemClickListener { _, _, position ->
            val data = headerTabAdapter.getItem(position)
            // Single selection: every brand is cleared before the tapped one is marked.
            headerTabAdapter.data.forEach { it.setSelected(false) }
            data?.setSelected(true)
            headerTabAdapter.notifyDataSetChanged()

            // Each product becomes a tab that also carries its brand code and name, so
            // requestContentData can recover brand and product from one TabBean.
            val tabData = data?.products?.map { product ->
                TabBean().run {
                    title = product.productName
                    id = product.code
                    parentId = data.brandCode
                    parentName = data.brandName
                    return@run this
                }
            }?.toCollection(ArrayList())
            // A brand with no products sends no request, so the header and list keep showing the
            // previous tab's data while the tab row is replaced.
            if (!tabData.isNullOrEmpty()) {
                tabData.first().setSelected(true)
                requestContentData(tabData.first())
            }
            tabAdapter.setNewData(tabData)
        }

        tabAdapter.setOnItemClickListener { _, _, position ->
            val data = tabAdapter.getItem(position)
            // Same clear-then-mark selection as the brand row, then the tapped tab's data is
            // loaded.
            tabAdapter.data.forEach { it.setSelected(false) }
            data?.setSelected(true)
            tabAdapter.notifyDataSetChanged()
            requestContentData(tabAdapter.data[position])
        }

        listAdapter.setOnItemClickListener { _, _, position ->
            val defaultParam = HttpParamUtil.getDefaultParam()
            val item = listAdapter.data[position]
            // The tenant id is added to the default parameters, and all of them become the query
            // string of the detail page URL.
            defaultParam.put("id", item.tenantId)
            val url = HttpUtils.createUrlFromParams(UrlManager.webShopChartDetail, defaultParam.urlParamsMap)
            BaseWebActivity.startIntent(mContext, url)
        }

        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts at page 0; load more keeps mCurrentPage, which already points
                // past the last page that loaded.
                mCurrentPage = 0
                requestContent()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requestContent()
            }
        })

    }

    private fun initData() {
        // 请求 Brand and Header Data
        requestTitleData()
    }

    private fun requestTitleData() {
        OkGo.get<ArrayList<TerminalGetBrandResponse>>(UrlManager.tenantGetBrand)
            .execute(object : BaseJsonCallback<ArrayList<TerminalGetBrandResponse>>() {
                override fun onSuccess(response: Response<ArrayList<TerminalGetBrandResponse>>) {

                    val brandResponse = response.body()
                    // With no brands the screen stays empty; a first brand without products shows
                    // no tabs.
                    val firstBrand = brandResponse.firstOrNull() ?: return
                    // The first brand is preselected to match the first tab, which is also
                    // selected and loaded below.
                    firstBrand.setSelected(true)
                    val tabData = firstBrand.products.orEmpty().map { product ->
                        TabBean().run {
                            title = product.productName
                            id = product.code
                            parentId = firstBrand.brandCode
                            parentName = firstBrand.brandName
                            return@run this
                        }
                    }.toCollection(ArrayList())
                    tabData.firstOrNull()?.setSelected(true)
                    tabAdapter.setNewData(tabData)
                    // Loads the first tab's content, if any, before the brand row is filled.
                    tabAdapter.data.firstOrNull()?.let { requestContentData(it) }

                    headerTabAdapter.setNewData(brandResponse)
                }
            })
    }

    private fun requestContentData(tabBean: TabBean) {
        brandCode = tabBean.parentId
        brandName = tabBean.parentName

        productCode = tabBean.id
        productName = tabBean.title
        // Starting at page 0 makes requestContent replace the list instead of appending to a list
        // from another tab.
        mCurrentPage = 0
        // The header and list requests run in parallel; neither waits for the other.
        requestContentHeader()
        requestContent()
    }

    private fun requestContentHeader() {
        OkGo.get<TenantSumVOResponse>(UrlManager.tenantGetProductSumCountVO)
            .params("brandCode", brandCode)
            .params("productCode", productCode)
            .execute(object : BaseJsonCallback<TenantSumVOResponse>() {
                override fun onSuccess(response: Response<TenantSumVOResponse>) {
                    val tenantOverviewResponse = response.body()
                    tvContributionIncome.text = tenantOverviewResponse.contributionIncome
                    tvSumTrade.text = tenantOverviewResponse.sumTrade
                    tvTenantSumCount.text = tenantOverviewResponse.tenantSumCount
                    tvTodayAddCount.text = tenantOverviewResponse.todayAddCount
                }
            })
    }

    private fun requestContent() {
        OkGo.get<TenantListResponse>(UrlManager.tenantQueryTenantListVO)
            .params("brandCode", brandCode)
            .params("productCode", productCode)
            .params("queryDate", tvDate.text.toString())
            .params("page", mCurrentPage)
            .execute(object : ListCallback<TenantListResponse>(smartRefreshLayout, listAdapter) {
                override fun onSuccess(response: Response<TenantListResponse>) {
                    val listResponse = response.body()
                    // Page 0 replaces the list and later pages append. The counter advances only
                    // on success, so a failed load more asks for the same page again. For example,
                    // after a refresh page 0 loads, mCurrentPage becomes 1, and the next load more
                    // requests page 1.
                    if (mCurrentPage == 0) {
                        listAdapter.setNewData(listResponse.content)
                    } else {
                        listAdapter.addData(listResponse.content)
                    }
                    mCurrentPage++
                }
            })
    }
}
