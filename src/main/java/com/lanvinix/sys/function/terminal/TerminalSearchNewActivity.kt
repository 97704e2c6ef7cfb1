/*
 * Shows a paged list of terminals from the terminal query endpoint, narrowed by a search box and a
 * side drawer holding text fields, two single-choice lists and two dates. Each request reads its
 * filter values straight from the views when it is sent, so the views themselves hold the filter
 * state. mCurrentPage is the other shared state: refresh sets it to 0, and each successful page
 * advances it. Refresh and load-more both go through request(), and the search and confirm buttons
 * start a refresh.
 */
package com.lanvinix.sys.function.terminal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.view.GravityCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanvinix.sys.R
import com.lanvinix.sys.base.bean.KeyValueBean
import com.lanvinix.sys.function.terminal.adapter.FilterAdapter
import com.lanvinix.sys.function.terminal.adapter.TerminalSearchListAdapter
import com.lanvinix.sys.function.terminal.bean.TerminalSearchListResponse
import com.lanvinix.sys.function.trade.TradeListActivity
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.BaseJsonCallback
import com.lanvinix.sys.net.ListCallback
import java.util.Date
import kotlinx.android.synthetic.main.activity_terminal_list.*
import me.dormevel.kilebaselibrary.BaseActivity
import me.dormevel.kilebaselibrary.ktext.visible
import me.dormevel.kilebaselibrary.view.TitleBar
import me.dormevel.kilebaselibrary.view.recyclerview.SpacesItemDecoration

class TerminalSearchNewActivity : BaseActivity() {
    private lateinit var adapter: TerminalSearchListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terminal_list)
        // init() must run first because it creates the lateinit adapter, which request() hands to
        // ListCallback and uses in onSuccess.
        init()
        initData()
    }

    private fun init() {
        titleBar.setBackClickListener(this)
        titleBar.setTitleText("终端查询")
        titleBar.rightTv.run {
            visible()
            // The filter views live in the drawer on the END edge, so this button is the only way
            // into them apart from a swipe.
            setOnClickListener { drawerLayout.openDrawer(GravityCompat.END) }
            text = "筛选"
            setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.ic_filter), null)
        }

        adapter = TerminalSearchListAdapter().apply {
            bindToRecyclerView(recyclerView)
            setOnItemChildClickListener { _, view, position ->
                getItem(position)?.let { item ->
                    when (view.id) {
                        // Opens the trade list for the tapped row's terminal serial; tvMore
                        // instead shows a dialog fragment built from the whole item.
                        R.id.tvTradeData -> TradeListActivity.startIntent(mContext, item.terminalSerial)
                        R.id.tvMore -> TerminalSearchListDialogFragment.newInstance(item)
                            .show(supportFragmentManager, "")
                    }
                }
            }
        }
        recyclerView.addItemDecoration(
            SpacesItemDecoration(mContext).setParam(android.R.color.transparent, SizeUtils.dp2px(10f))
        )
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh restarts from page 0 so that the next success replaces the list rather
                // than appending to it.
                mCurrentPage = 0
                request()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                request()
            }
        })

        // autoRefresh() fires onRefresh above, so a search always starts again from page 0 with
        // the current filters.
        tvSearch.setOnClickListener { smartRefreshLayout.autoRefresh() }

        tvActivateTime.setOnClickListener {
            MaterialDialog(this)
                .datePicker { _, date ->
                    tvActivateTime.text = TimeUtils.date2String(date.time, "yyyy-MM-dd")
                    // The tag keeps the picked Date and the text is for display only; request()
                    // formats the tag again rather than reading the text.
                    tvActivateTime.tag = date.time
                }
                .show()
        }

        tvBindingTime.setOnClickListener {
            MaterialDialog(this)
                .datePicker { _, date ->
                    tvBindingTime.text = TimeUtils.date2String(date.time, "yyyy-MM-dd")
                    tvBindingTime.tag = date.time
                }
                .show()
        }

        tvReset.setOnClickListener { resetFilter() }
        tvConfirm.setOnClickListener {
            drawerLayout.closeDrawers()
            smartRefreshLayout.autoRefresh()
        }
    }

    /**
     * Only clears the filter views and sends no query; the list changes when the user next
     * confirms or searches.
     */
    private fun resetFilter() {
        etCname.setText("")
        etMerchantNo.setText("")
        (rvProductCode?.adapter as? FilterAdapter)?.resetData()
        (rvStatus?.adapter as? FilterAdapter)?.resetData()
        tvActivateTime.text = ""
        // A null tag makes getTagDateString return "", so no activation date is sent.
        tvActivateTime.tag = null
        tvBindingTime.text = ""
        tvBindingTime.tag = null
    }

    private fun initData() {
        request()
        // The filter lists load after the first list request has gone out, so that request finds
        // no FilterAdapter on either RecyclerView and sends "" for productCode and status.
        requestFilterData()
    }

    private fun requestFilterData() {
        OkGo.get<ArrayList<KeyValueBean>>(UrlManager.terminalGetTermStatus)
            .params("brandCode", "LA_KA_LA")
            .execute(object : BaseJsonCallback<ArrayList<KeyValueBean>>() {
                override fun onSuccess(response: Response<ArrayList<KeyValueBean>>) {
                    // Each success binds a new FilterAdapter to rvStatus. request() and
                    // resetFilter() reach it through rvStatus.adapter.
                    FilterAdapter().apply { bindToRecyclerView(rvStatus);setNewData(response.body()) }
                }
            })
        OkGo.get<ArrayList<KeyValueBean>>(UrlManager.getTerminalGetProductByBrand)
            .params("brandCode", "LA_KA_LA")
            .execute(object : BaseJsonCallback<ArrayList<KeyValueBean>>() {
                override fun onSuccess(response: Response<ArrayList<KeyValueBean>>) {
                    FilterAdapter().apply { bindToRecyclerView(rvProductCode);setNewData(response.body()) }
                }
            })
    }

    /**
     * Page number and all filters are read at call time; a request started before the filter lists
     * have loaded falls back to "" for product and status.
     */
    private fun request() {
        OkGo.get<TerminalSearchListResponse>(UrlManager.terminalQuery)
            .params("brandCode", "LA_KA_LA")
            .params("page", mCurrentPage)
            .params("terminalSerial", etSearch.text.toString())
            .params("cname", etCname.text.toString())
            .params("merchantNo", etMerchantNo.text.toString())
            .params("productCode", (rvProductCode?.adapter as? FilterAdapter)?.getSingleSelectedDataKey() ?: "")
            .params("status", (rvStatus?.adapter as? FilterAdapter)?.getSingleSelectedDataKey() ?: "")
            .params("activateTime", getTagDateString(tvActivateTime, "yyyy-MM-dd"))
            .params("bindingTime", getTagDateString(tvBindingTime, "yyyy-MM-dd"))
            .execute(object : ListCallback<TerminalSearchListResponse>(smartRefreshLayout, adapter) {
                override fun onSuccess(response: Response<TerminalSearchListResponse>) {
                    // Worked example: after a refresh the page is 0, the reply replaces the list
                    // and the page becomes 1; the next load-more sends page=1, appends, and leaves
                    // 2.
                    if (mCurrentPage == 0)
                        adapter.setNewData(response.body().content)
                    else
                        adapter.addData(response.body().content)
                    mCurrentPage++
                }
            })
    }

    private fun getTagDateString(tvDate: TextView, format: String): String {
        return if (tvDate.tag != null)
            // Only a non-null tag that is not a Date reaches the fallback, which formats the
            // current date.
            TimeUtils.date2String(tvDate.tag as? Date ?: Date(), format)
        else
            ""
    }

    companion object {
        /**
         * Opens this screen with no extras, so every filter starts empty.
         */
        fun startIntent(context: Context) {
            context.startActivity(
                Intent(context, TerminalSearchNewActivity::class.java)
            )
        }
    }
}
