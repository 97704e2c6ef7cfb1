/*
 * Lets the user pick a terminal from a paged list fetched from UrlManager.tenantQueryTerminals for
 * the code passed in the launch intent, and sends the choice back over EventBus. startIntent
 * stores codeName and code as extras. init reads them, shows codeName in a list header and
 * connects load-more to request(). Pull-to-refresh is switched off, so after the first load the
 * list only grows page by page. The confirm button posts a TenantTerminalEvent for the first
 * selected row and closes the screen, or shows a toast when nothing is selected.
 */
package com.lanvinix.sys.function.tenant

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanvinix.sys.R
import com.lanvinix.sys.function.tenant.adapter.TenantTerminalChoiceAdapter
import com.lanvinix.sys.function.tenant.bean.TenantTerminalEvent
import com.lanvinix.sys.function.tenant.bean.TenantTerminalSearchResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.ListCallback

import kotlinx.android.synthetic.main.activity_tenant_terminal_search.*

import me.dormevel.kilebaselibrary.BaseActivity

import org.greenrobot.eventbus.EventBus

/**
 * 终端搜索页面
 */
class TenantTerminalSearchActivity : BaseActivity() {
    companion object {

        /**
         * init() reads both extras back under these same key strings, so the keys must match in
         * both places.
         */
        fun startIntent(context: Context, codeName: String, code: String) {
            val intent = Intent(context, TenantTerminalSearchActivity::class.java)
            intent.putExtra("codeName", codeName)
            intent.putExtra("code", code)
            context.startActivity(intent)
        }
    }

    private lateinit var adapter: TenantTerminalChoiceAdapter
    private var codeName = ""
    private var code = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tenant_terminal_search)

        init()
        initData()
    }

    private fun init() {
        titleBar.setBackClickListener(this)
        titleBar.setTitleText("终端搜索")

        // Missing extras fall back to empty strings, leaving the header title and the
        // brandCodeAndProductCode parameter empty.
        codeName = intent.getStringExtra("codeName") ?: ""
        code = intent.getStringExtra("code") ?: ""

        // Only the load-more gesture stays active; initData fills the list first and load-more
        // extends it.
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                request()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mCurrentPage = 0
                request()
            }
        })

        adapter = TenantTerminalChoiceAdapter()
        adapter.bindToRecyclerView(recyclerView)
        // The header is inflated against recyclerView with attachToRoot false, so it gets layout
        // params without being attached directly; the adapter adds it as a header.
        val view = LayoutInflater.from(mContext).inflate(R.layout.activity_tenant_terminal_search_header, recyclerView, false)
        val tvTitle: TextView = view.findViewById(R.id.tvHeaderTitle)
        tvTitle.text = codeName
        adapter.addHeaderView(view)

        tvNegative.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only the first selected item is sent, even if several are selected, and
                // getSelectedData is called again for each use.
                if (!adapter.getSelectedData().isEmpty()) {
                    // The event carries the terminal id and serial to subscribers, and finish()
                    // then returns to the screen that opened this one.
                    EventBus.getDefault().post(TenantTerminalEvent(adapter.getSelectedData().first().terminalId, adapter.getSelectedData().first().terminalSerial))
                    finish()
                } else {
                    ToastUtils.showShort("请先选择!")
                }
            }
        })

    }

    private fun initData() {
        request()
    }

    private fun request() {
        // This endpoint returns a plain list, whereas the tenant search wraps its rows in a
        // content field.
        OkGo.get<ArrayList<TenantTerminalSearchResponse>>(UrlManager.tenantQueryTerminals)
            .params("brandCodeAndProductCode", code)
            .params("page", mCurrentPage)
            .execute(object : ListCallback<ArrayList<TenantTerminalSearchResponse>>(smartRefreshLayout, adapter) {
                override fun onSuccess(responseTerminal: Response<ArrayList<TenantTerminalSearchResponse>>) {
                    // Page 0 replaces the rows and later pages append them; for example, after
                    // page 2 loads the counter becomes 3, so the next load-more requests page 3.
                    if (mCurrentPage == 0) {
                        adapter.setNewData(responseTerminal.body())
                    } else {
                        adapter.addData(responseTerminal.body())
                    }
                    mCurrentPage++
                }
            })
    }
}
