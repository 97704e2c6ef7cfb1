/*
 * Shows a brand's terminal callback records: a row of product tabs for the brand and a paged,
 * searchable list for the selected product. Loading runs in a fixed order. onCreate reads the
 * brand extras, requestTitleData fills the tabs and selects the first, and that selection triggers
 * a refresh that resets the page and calls requestContentData. productCode and productName hold
 * the selected product; they are set by the first tab and by tab taps, and go into both the list
 * request and the detail screen. mCurrentPage decides whether a response replaces or appends rows.
 */
package com.lanvinix.sys.function.terminal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanvinix.sys.R
import com.lanvinix.sys.base.adapter.TabAdapter
import com.lanvinix.sys.base.bean.KeyValueBean
import com.lanvinix.sys.base.bean.TabBean
import com.lanvinix.sys.function.terminal.adapter.TerminalInventoryCallbackAdapter
import com.lanvinix.sys.function.terminal.bean.TerminalCallbackResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.BaseJsonCallback
import com.lanvinix.sys.net.ListCallback

import kotlinx.android.synthetic.main.activity_terminal_callback.*

import me.dormevel.kilebaselibrary.BaseActivity

/**
 * 终端回调
 */
class TerminalCallBackActivity : BaseActivity() {

    companion object {
        /**
         * The extra keys "brandName" and "brandCode" must match the keys read in onCreate.
         */
        fun startIntent(context: Context, brandName: String, brandCode: String) {
            Intent(context, TerminalCallBackActivity::class.java).apply {
                putExtra("brandName", brandName)
                putExtra("brandCode", brandCode)
                context.startActivity(this)
            }
        }
    }

    private lateinit var adapter: TerminalInventoryCallbackAdapter
    private lateinit var tabAdapter: TabAdapter

    /**
     * These stay empty when the launching intent lacks the extra, and requests still send the
     * parameter.
     */
    private var brandCode: String = ""
    private var brandName: String = ""
    /**
     * These hold the selected tab's id and title and stay empty until the tab request succeeds, so
     * a search refresh before that queries with an empty productCode.
     */
    private var productCode: String = ""
    private var productName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terminal_callback)

        brandCode = intent.getStringExtra("brandCode") ?: ""
        brandName = intent.getStringExtra("brandName") ?: ""

        // init must run first so the adapters and the refresh listener exist before the tab
        // callback uses tabAdapter and calls autoRefresh.
        init()
        initData()
    }

    private fun init() {
        titleBar.setTitleText("终端回调(${brandName})")
        titleBar.setBackClickListener(this)
        tvTitle.text = brandName
        tabAdapter = TabAdapter(true, false)
        tabAdapter.bindToRecyclerView(rvTab)
        adapter = TerminalInventoryCallbackAdapter()
        adapter.bindToRecyclerView(rvContent)
        // Tab selection is single-select: every tab's flag is cleared, the tapped one is marked,
        // the tabs are redrawn, and the list is reloaded for the new product.
        tabAdapter.setOnItemClickListener { _, _, position ->
            val item = tabAdapter.getItem(position)
            tabAdapter.data.forEach { it.isSelected = false }
            item?.isSelected = true
            tabAdapter.notifyDataSetChanged()
            productCode = item?.id ?: ""
            productName = item?.title ?: ""
            smartRefreshLayout.autoRefresh()
        }
        // Opens the detail screen for the tapped row with the brand, the currently selected
        // product, and that row's userId, cname and canBackCount as a string.
        adapter.setOnItemClickListener { _, _, position ->
            TerminalCallbackDetailActivity.startIntent(
                    mContext,
                    brandName,
                    brandCode,
                    productName,
                    productCode,
                    this.adapter.data[position].userId,
                    this@TerminalCallBackActivity.adapter.data[position].cname,
                    this@TerminalCallBackActivity.adapter.data[position].canBackCount.toString())
        }
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Load more asks for the page in mCurrentPage as the last success left it, without
            // resetting it.
            override fun onLoadMore(refreshLayout: RefreshLayout) = requestContentData()
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 0 makes the success handler replace the list instead of appending
                // to it.
                mCurrentPage = 0
                requestContentData()
            }
        })
        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action is consumed. requestContentData reads etSearch
                // itself, so the refresh uses the current query.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    smartRefreshLayout.autoRefresh()
                    KeyboardUtils.hideSoftInput(this@TerminalCallBackActivity.etSearch)
                    return true
                }
                return false
            }
        })
    }

    private fun initData() {
        requestTitleData()
    }

    private fun requestTitleData() {
        OkGo.get<ArrayList<KeyValueBean>>(UrlManager.getTerminalGetProductByBrand)
                .params("brandCode", brandCode)
                .execute(object : BaseJsonCallback<ArrayList<KeyValueBean>>() {
                    override fun onSuccess(response: Response<ArrayList<KeyValueBean>>) {
                        tabAdapter.setNewData(response.body().map { TabBean(it.value, it.name) }.toCollection(ArrayList()).apply {
                            // The first tab is preselected and becomes the current product before
                            // the first list refresh. An empty response leaves no selection and
                            // starts no refresh.
                            firstOrNull()?.run {
                                isSelected = true
                                productCode = id
                                productName = title

                                smartRefreshLayout.autoRefresh()
                            }
                        })
                    }
                })
    }

    private fun requestContentData() {
        OkGo.get<TerminalCallbackResponse>(UrlManager.terminalCallbackCanBackGroup)
                .params("brandCode", brandCode)
                .params("productCode", productCode)
                .params("page", mCurrentPage)
                .params("cname", etSearch.text.trim().toString())
                .execute(object : ListCallback<TerminalCallbackResponse>(smartRefreshLayout, adapter) {
                    override fun onSuccess(response: Response<TerminalCallbackResponse>) {
                        val body = response.body()
                        // Page 0 replaces the rows and later pages append. For example, a refresh
                        // loads page 0 and sets mCurrentPage to 1, so the next load-more asks for
                        // page 1.
                        if (mCurrentPage == 0)
                            adapter.setNewData(body.content)
                        else
                            adapter.addData(body.content)

                        // The page advances only on success, so a failed load-more asks for the
                        // same page again.
                        mCurrentPage++
                    }
                })
    }

}
