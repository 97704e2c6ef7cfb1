/*
 * Shows a paged, filterable list of trades for one fixed brand code and opens a detail dialog when
 * a row is tapped. init() builds the views and listeners. initData() then loads the first page and
 * the two filter option lists. Every list load goes through request(). It reads the search box,
 * the drawer's text fields, each filter list's single selection and the picked date when it is
 * called, so changed filters apply on the next refresh. mCurrentPage is the shared paging cursor:
 * a refresh resets it to 0, and each successful response replaces or appends rows and then
 * advances it.
 */
package com.lanvinix.sys.function.trade

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.blankj.utilcode.util.TimeUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanvinix.sys.R
import com.lanvinix.sys.base.bean.KeyValueBean
import com.lanvinix.sys.function.terminal.adapter.FilterAdapter
import com.lanvinix.sys.function.trade.adapter.TradeListAdapter
import com.lanvinix.sys.function.trade.bean.TradeListResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.BaseJsonCallback
import com.lanvinix.sys.net.ListCallback

import java.util.Date

import kotlinx.android.synthetic.main.activity_trade_list.*

import me.dormevel.kilebaselibrary.BaseActivity
import me.dormevel.kilebaselibrary.ktext.visible
import me.dormevel.kilebaselibrary.view.TitleBar

class TradeListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trade_list)
        // init() must run first because it assigns the lateinit adapter that request() in
        // initData() uses.
        init()
        initData()
    }

    private fun init() {
        titleBar.setBackClickListener(this)
        titleBar.setTitleText("交易查询")
        titleBar.rightTv.run {
            visible()
            setOnClickListener {
                drawerLayout.openDrawer(Gravity.END)
            }
            text = "筛选"
            setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.ic_filter), null)
        }
        // When opened through the second startIntent overload, the terminal serial number prefills
        // the search box and becomes the termSerialNo filter of the first request; otherwise the
        // box starts empty.
        val termSerialNo = intent.getStringExtra("termSerialNo") ?: ""
        etSearch.setText(termSerialNo)

        adapter = TradeListAdapter().apply {
            bindToRecyclerView(recyclerView)
            // 条目点击事件
            setOnItemClickListener { _, _: View?, position ->
                getItem(position)?.let {
                    // The tapped row's bean reaches the dialog through its arguments; a null item
                    // opens nothing.
                    TradeListDialogFragment.newInstance(it)
                        .show(supportFragmentManager, "")
                }
            }
        }

        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more sends mCurrentPage as it stands, which the last successful response
                // has already advanced to the next page.
                request()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to page 0 makes the success handler replace the rows instead of
                // appending them.
                mCurrentPage = 0
                request()
            }
        })

        tvSearch.setOnClickListener {
            // autoRefresh() goes through onRefresh above, so a search always restarts at page 0.
            smartRefreshLayout.autoRefresh()
        }

        tvTranTime.setOnClickListener {
            MaterialDialog(this).datePicker {
                    _, date ->
                tvTranTime.text = TimeUtils.date2String(date.time, "yyyy-MM-dd")
                // The tag keeps the picked Date for request(); the text is only for display.
                tvTranTime.tag = date.time
            }.show()
        }
        tvReset.setOnClickListener {
            resetFilter()
        }
        tvConfirm.setOnClickListener {
            drawerLayout.closeDrawers()
            smartRefreshLayout.autoRefresh()
        }
    }

    private lateinit var adapter: TradeListAdapter

    private fun initData() {
        request()
        requestFilterData()
    }

    private fun requestFilterData() {
        // The two option lists load independently. Each callback creates a FilterAdapter and binds
        // it, so until its response arrives that RecyclerView has no FilterAdapter and its filter
        // is sent as an empty string.
        OkGo.get<ArrayList<KeyValueBean>>(UrlManager.tradeGetType)
            .params("brandCode", "LA_KA_LA")
            .execute(object : BaseJsonCallback<ArrayList<KeyValueBean>>() {
                override fun onSuccess(response: Response<ArrayList<KeyValueBean>>) {
                    FilterAdapter().apply {
                        bindToRecyclerView(rvCrdflg)
                        setNewData(response.body())
                    }
                }
            })
        OkGo.get<ArrayList<KeyValueBean>>(UrlManager.getProductByBrandCode)
            .params("brandCode", "LA_KA_LA")
            .execute(object : BaseJsonCallback<ArrayList<KeyValueBean>>() {
                override fun onSuccess(response: Response<ArrayList<KeyValueBean>>) {
                    FilterAdapter().apply {
                        bindToRecyclerView(rvProductCode)
                        setNewData(response.body())
                    }
                }
            })
    }

    /**
     * 重置筛选
     */
    private fun resetFilter() {
        // Only the drawer filters are cleared; the search box keeps its text, and nothing reloads
        // until the user confirms or searches.
        etCname.setText("")
        etMerchantNo.setText("")
        rvProductCode.run {
            // Inside run, adapter is the RecyclerView's own adapter, not the activity's
            // TradeListAdapter field; the safe cast makes this a no-op before the options have
            // loaded.
            val adapter = adapter as? FilterAdapter
            adapter?.resetData()
        }
        rvCrdflg.run {
            val adapter = adapter as? FilterAdapter
            adapter?.resetData()
        }
        tvTranTime.run {
            text = ""
            tag = null
        }
    }

    /**
     * 数据请求分页
     * 页码从0开始
     */
    private var mCurrentPage = 0

    /**
     * 网络请求
     */
    private fun request() {
        OkGo.get<TradeListResponse>(UrlManager.queryTrade)
            .params("brandCode", "LA_KA_LA")
            .params("page", mCurrentPage)
            .params("termSerialNo", etSearch.text.toString())
            .params("cname", etCname.text.toString())
            .params("merchantNo", etMerchantNo.text.toString())
            .params("productCode",rvProductCode.run {
                val adapter = adapter as? FilterAdapter
                // With no selection, or before the options load, an empty key is sent.
                adapter?.getSingleSelectedDataKey() ?: ""
            })
            .params("crdflg",rvCrdflg.run {
                val adapter = adapter as? FilterAdapter
                adapter?.getSingleSelectedDataKey() ?: ""
            })
            .params("tranTimeStart", tvTranTime.getTagDateString("yyyy-MM-dd 00:00:00"))
            .params("tranTimeEnd", tvTranTime.getTagDateString("yyyy-MM-dd 23:59:59"))
            .execute(object : ListCallback<TradeListResponse>(smartRefreshLayout, adapter) {
                override fun onSuccess(response: Response<TradeListResponse>) {
                    //请求成功
                    if (mCurrentPage == 0) {
                        // Page 0 replaces the list, so a refresh drops earlier results.
                        adapter.setNewData(response.body().content)
                    } else {
                        adapter.addData(response.body().content)
                    }
                    // The page advances only on success, so a failed load-more asks for the same
                    // page again.
                    mCurrentPage++
                }
            })
    }

    /**
     * The patterns' literal times turn one picked day into a whole-day range: the same Date
     * formatted with the start pattern gives that day at 00:00:00 and with the end pattern at
     * 23:59:59. With no tag both bounds are empty, and a tag that is not a Date falls back to the
     * current time.
     */
    private fun TextView.getTagDateString(format: String): String =
        if (this.tag != null) {
            TimeUtils.date2String(this.tag as? Date ?: Date(), format)
        } else {
            ""
        }

    companion object {
        fun startIntent(context: Context) =
            context.startActivity(Intent(context, TradeListActivity::class.java))

        fun startIntent(context: Context, termSerialNo: String) =
            context.startActivity(Intent(context, TradeListActivity::class.java).apply {
                putExtra("termSerialNo", termSerialNo)
            })
    }
}
