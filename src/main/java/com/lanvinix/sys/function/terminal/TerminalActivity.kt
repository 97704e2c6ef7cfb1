/*
 * Shows a terminal dashboard: a header row of brands loaded from the server, a row of product tabs
 * for the chosen brand, five function shortcuts, and a set of count fields for the chosen product.
 * requestTitleData loads the brands, marks the first brand and its first product as selected, and
 * passes that product to keepTabBean. keepTabBean stores the brand and product in the four fields
 * and then calls requestContentData, which fills the count views. Clicks on a brand or a product
 * tab go through keepTabBean in the same way. The shortcuts and onResume read the stored brand, so
 * they see whatever was last selected.
 */
package com.lanvinix.sys.function.terminal

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lanvinix.sys.R
import com.lanvinix.sys.base.adapter.FuncAdapter
import com.lanvinix.sys.base.adapter.TabAdapter
import com.lanvinix.sys.base.bean.TabBean
import com.lanvinix.sys.function.main.bean.MenuBean
import com.lanvinix.sys.function.terminal.adapter.HeaderTabAdapter
import com.lanvinix.sys.function.terminal.bean.TerminalGetBrandResponse
import com.lanvinix.sys.function.terminal.bean.TerminalMyTerminalsSumVOResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.BaseJsonCallback

import kotlinx.android.synthetic.main.activity_terminal.*

import me.dormevel.kilebaselibrary.BaseActivity

class TerminalActivity : BaseActivity() {

    private lateinit var headerTabAdapter: HeaderTabAdapter
    private lateinit var tabAdapter: TabAdapter
    private lateinit var funcAdapter: FuncAdapter

    /**
     * Set only by keepTabBean from a TabBean's parentId, parentName, id and title; they stay empty
     * until the first product is selected.
     */
    private var brandCode: String = ""
    private var brandName: String = ""
    private var productCode: String = ""
    private var productName: String = ""

    companion object {
        /**
         * No extras are passed; the screen fetches all of its data itself.
         */
        fun startIntent(context: Context) {
            context.startActivity(Intent(context, TerminalActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terminal)

        init()
        initData()
    }

    private fun init() {
        titleBar.setTitleText("终端")
        titleBar.setBackClickListener(this)
        titleBar.titleTextColor = ContextCompat.getColor(mContext, R.color.colorWhite)
        // The title bar gets a fully transparent background, white title text and a white back
        // icon.
        titleBar.backgroundAlpha = 0f
        titleBar.setBackBtnResource(R.drawable.ic_back_white)

        headerTabAdapter = HeaderTabAdapter()
        headerTabAdapter.bindToRecyclerView(rvHeader)

        // second constructor argument keeps its default value
        tabAdapter = TabAdapter(
            showDivider = false
        )
        tabAdapter.bindToRecyclerView(rvTab)

        funcAdapter = FuncAdapter()
        funcAdapter.bindToRecyclerView(rvFunc)

        // The third MenuBean argument is the key matched in the click listener below, so a new
        // entry needs a matching branch there or tapping it does nothing.
        val funcList: MutableList<MenuBean> = arrayListOf(
            MenuBean("终端采购", R.drawable.ic_terminal_caigou, "buy"),
            MenuBean("终端划拨", R.drawable.ic_terminal_huabo, "tenant"),
            MenuBean("终端回调", R.drawable.ic_terminal_huidiao, "callback"),
            MenuBean("终端查询", R.drawable.ic_terminal_chaxun, "chaxun"),
            MenuBean("库存记录", R.drawable.ic_terminal_kucun, "kucun")
        )
        funcAdapter.setNewData(funcList)

        // The buy, callback and tenant shortcuts pass the last brand stored by keepTabBean, which
        // is still empty if no product has been selected yet.
        funcAdapter.setOnItemClickListener { _, _, position ->
            when (funcAdapter.data[position].func) {
                null -> Unit
                "buy" -> TerminalProductActivity.startIntent(mContext, brandCode)
                "callback" -> TerminalCallBackActivity.startIntent(mContext, brandName, brandCode)
                "tenant" -> TerminalTransferActivity.startIntent(mContext, brandName, brandCode)
                "chaxun" -> TerminalSearchNewActivity.startIntent(mContext)
                "kucun" -> TerminalInventoryActivity.startIntent(mContext)
            }
        }

        // Keeps a single brand highlighted, then rebuilds the product tabs from its products. For
        // example, a brand with products A and B gives two tabs whose parent fields hold that
        // brand; A is marked selected and keepTabBean(A) reloads the counts.
        headerTabAdapter.setOnItemClickListener { _, _, position ->
            val response: TerminalGetBrandResponse? = headerTabAdapter.getItem(position)
            headerTabAdapter.data.forEach {
                it.selected = false
            }
            response?.selected = true
            headerTabAdapter.notifyDataSetChanged()

            var tabList: MutableList<TabBean>? = null
            if (response != null && !response.products.isNullOrEmpty()) {
                tabList = response.products.map {
                    TabBean().apply {
                        this.title = it.productName
                        this.id = it.code
                        this.parentId = response.brandCode
                        this.parentName = response.brandName
                    }
                }.toMutableList()
            }

            // If the brand has no products, tabList stays null and the product tabs are cleared
            // without a keepTabBean call.
            tabAdapter.setNewData(tabList?.apply { this.first().selected = true }?.apply {
                keepTabBean(this.first())
            })
        }

        // Keeps a single product tab highlighted and stores it; tapping the tab that is already
        // selected still starts a new count request.
        tabAdapter.setOnItemClickListener { _, _, position ->
            val bean: TabBean? = tabAdapter.getItem(position)
            tabAdapter.data.forEach {
                it.selected = false
            }
            bean?.selected = true
            tabAdapter.notifyDataSetChanged()
            keepTabBean(tabAdapter.data[position])
        }
    }

    private fun initData() {
        requestTitleData()
    }

    /**
     * Called only from initData, so the brand list is loaded once for each created activity.
     */
    private fun requestTitleData() {
        OkGo.get<ArrayList<TerminalGetBrandResponse>>(UrlManager.terminalGetBrand)
            .execute(object : BaseJsonCallback<ArrayList<TerminalGetBrandResponse>>() {
                override fun onSuccess(response: Response<ArrayList<TerminalGetBrandResponse>>) {

                    // With no brands the screen stays empty; a first brand without products shows
                    // no tabs.
                    val brands: MutableList<TerminalGetBrandResponse> = response.body()
                    if (brands.isEmpty()) return

                    // Selecting the first brand here matches what a header click does, but the
                    // mapping uses orEmpty and firstOrNull, so a first brand without products
                    // gives an empty tab list and no crash.
                    brands.first().selected = true
                    tabAdapter.setNewData(brands.first().products.orEmpty().map { product ->
                        TabBean().apply {
                            this.title = product.productName
                            this.id = product.code
                            this.parentId = brands.first().brandCode
                            this.parentName = brands.first().brandName
                        }
                    }.toMutableList().apply {
                        this.firstOrNull()?.selected = true
                    })
                    // keepTabBean runs only when a tab exists, so with no products brandCode stays
                    // empty and onResume does not refresh.
                    tabAdapter.data.firstOrNull()?.let { tab -> keepTabBean(tab) }
                    // The brands are handed to the header last, with the first already flagged, so
                    // it is drawn highlighted.
                    headerTabAdapter.setNewData(brands)
                }
            })
    }

    /**
     * The fields are assigned before the request because requestContentData reads brandCode and
     * productCode as its query parameters.
     */
    private fun keepTabBean(tabBean: TabBean) {
        this.brandCode = tabBean.parentId
        this.brandName = tabBean.parentName
        this.productCode = tabBean.id
        this.productName = tabBean.title

        requestContentData()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the counts each time the screen returns, so they reflect changes made in the
        // terminal screens opened from here. Not on the first resume, before the brands arrive:
        // that answer (no selection) could land after the first product's and overwrite it.
        if (brandCode.isNotEmpty()) requestContentData()
    }

    /**
     * Fetches the counts for the stored brand and product; each call starts its own request, and
     * each answer is written straight into the views.
     */
    private fun requestContentData() {
        OkGo.get<TerminalMyTerminalsSumVOResponse>(UrlManager.terminalMyTerminalsSumVO)
            .params("brandCode", brandCode)
            .params("productCode", productCode)
            .execute(object : BaseJsonCallback<TerminalMyTerminalsSumVOResponse>() {
                override fun onSuccess(response: Response<TerminalMyTerminalsSumVOResponse>) {
                    response.body().apply {
                        // Only the total is put into a label string; the other values are assigned
                        // to the text views as they arrive.
                        tvCountSum.text = "我的终端数量（台）:$sumCount"
                        tvActivateCount.text = activateCount
                        tvBindingCount.text = bindingCount
                        tvCanBackCount.text = canBackCount
                        tvCanTransferCount.text = canTransferCount
                        tvNoBindingCount.text = noBindingCount
                        tvStandardCount.text = standardCount
                    }
                }
            })
    }
}
