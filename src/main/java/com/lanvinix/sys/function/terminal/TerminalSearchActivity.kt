/*
 * Shows a paged list of terminals fetched from a server, filtered by a brand-and-product choice, a
 * status choice and a typed serial number. On start it requests both filter option lists and the
 * first page. Picking an option or pressing search on the keyboard refreshes the list. Each chosen
 * filter value is kept in its text view's tag and read back whenever a list request is built. The
 * page counter is reset on refresh, sent as the page parameter and advanced after each successful
 * page, so later pages are appended to the list rather than replacing it.
 */
package com.lanvinix.sys.function.terminal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanvinix.sys.R
import com.lanvinix.sys.base.bean.KeyValueBean
import com.lanvinix.sys.function.terminal.adapter.TerminalQueryAdapter
import com.lanvinix.sys.function.terminal.bean.TerminalQueryListResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.BaseJsonCallback
import com.lanvinix.sys.net.ListCallback

import kotlinx.android.synthetic.main.activity_terminal_query.*

import me.dormevel.kilebaselibrary.BaseActivity
import me.dormevel.kilebaselibrary.view.recyclerview.SpacesItemDecoration

class TerminalSearchActivity : BaseActivity() {

    private lateinit var adapter: TerminalQueryAdapter
    /**
     * Stays null until its option request succeeds; the click handlers treat null as not loaded
     * and show a toast instead of opening the picker.
     */
    var dropDownMenuBrand: MutableList<KeyValueBean>? = null
    var dropDownMenuStatus: MutableList<KeyValueBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terminal_query)
        init()
        initData()

    }

    private fun init() {
        titleBar.setBackClickListener(this)
        titleBar.setTitleText("终端查询")

        tvBrandAndProduct.setOnClickListener {
            if (dropDownMenuBrand != null) {
                MaterialDialog(mContext).show {
                    // The name goes into the text and the value into the tag; requestList sends
                    // only the tag, so picking the inserted first entry sends an empty string.
                    listItems(items = dropDownMenuBrand?.map { it.name } ?: mutableListOf()) { _, index, text ->
                        this@TerminalSearchActivity.tvBrandAndProduct.text = dropDownMenuBrand?.get(index)?.name ?: ""
                        this@TerminalSearchActivity.tvBrandAndProduct.tag = dropDownMenuBrand?.get(index)?.value ?: ""
                        // autoRefresh goes through onRefresh below, which resets the page counter
                        // before requesting, so the new filter starts from the first page.
                        this@TerminalSearchActivity.smartRefreshLayout.autoRefresh()
                    }
                }

            } else {
                ToastUtils.showShort("数据未加载,请稍后重试")
            }
        }

        tvTermStatus.setOnClickListener {
            if (dropDownMenuStatus != null) {
                MaterialDialog(mContext).show {
                    listItems(items = dropDownMenuStatus?.map { it.name } ?: mutableListOf()) { _, index, text ->
                        this@TerminalSearchActivity.tvTermStatus.text = dropDownMenuStatus?.get(index)?.name ?: ""
                        this@TerminalSearchActivity.tvTermStatus.tag = dropDownMenuStatus?.get(index)?.value ?: ""
                        this@TerminalSearchActivity.smartRefreshLayout.autoRefresh()
                    }
                }

            } else {
                ToastUtils.showShort("数据未加载,请稍后重试")
            }
        }

        // Only the keyboard search action triggers a refresh; returning false for other actions
        // leaves them to the default handling.
        etTermSerialNum.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                smartRefreshLayout.autoRefresh()
                KeyboardUtils.hideSoftInput(etTermSerialNum)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to zero makes the next onSuccess call setNewData, replacing old rows
                // instead of appending to them.
                mCurrentPage = 0
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter is not touched here; the previous successful response already
                // advanced it to the next page.
                requestList()
            }
        })

        adapter = TerminalQueryAdapter()
        adapter.bindToRecyclerView(recyclerView)
        adapter.setOnItemClickListener { _, _, position ->
            val termId = adapter.data[position].termId
            TerminalSearchDetailDialog.newInstance(termId)
                    .show(supportFragmentManager, "")
        }
        // Adds spacing of 10 dp, converted to pixels, between rows.
        recyclerView.addItemDecoration(SpacesItemDecoration(mContext, LinearLayoutManager.VERTICAL, 0, 0).apply { setParam(R.color.color_00000000, SizeUtils.dp2px(10f)) })

    }

    private fun initData() {
        requestDropDownMenu()
        // The first list request is sent before any option is picked, so both tags are still null
        // and are sent as empty strings.
        requestList()
    }

    private fun requestDropDownMenu() {
        OkGo.get<List<KeyValueBean>>(UrlManager.terminalGetBrandAndProduct)
                .execute(object : BaseJsonCallback<List<KeyValueBean>>() {
                    override fun onSuccess(response: com.lzy.okgo.model.Response<List<KeyValueBean>>) {
                        this@TerminalSearchActivity.dropDownMenuBrand = response.body()?.toMutableList()
                        // Inserts an extra entry with an empty value at index 0 so that picking it
                        // clears the filter; if the body is null, the list stays null and no entry
                        // is added.
                        dropDownMenuBrand?.add(0, KeyValueBean("全部", ""))
                    }
                })
        OkGo.get<List<KeyValueBean>>(UrlManager.terminalGetTermStatus)
                .execute(object : BaseJsonCallback<List<KeyValueBean>>() {
                    override fun onSuccess(response: com.lzy.okgo.model.Response<List<KeyValueBean>>) {
                        this@TerminalSearchActivity.dropDownMenuStatus = response.body()?.toMutableList()
                        dropDownMenuStatus?.add(0, KeyValueBean("全部", ""))
                    }
                })
    }

    private fun requestList() {
        OkGo.get<TerminalQueryListResponse>(UrlManager.terminalQueryTerminal)
                .params("page", mCurrentPage)
                .params("brandAndProduct", tvBrandAndProduct.tag?.toString() ?: "")
                .params("termSerialNum", etTermSerialNum.text.toString())
                .params("termStatus", tvTermStatus.tag?.toString() ?: "")
                .execute(object : ListCallback<TerminalQueryListResponse>(smartRefreshLayout, adapter) {
                    override fun onSuccess(response: com.lzy.okgo.model.Response<TerminalQueryListResponse>) {
                        // Example: refresh sets the counter to 0, so setNewData runs and the
                        // counter becomes 1; the next load-more sends page 1, appends its rows
                        // with addData and moves the counter to 2.
                        if (mCurrentPage == 0) {
                            adapter.setNewData(response.body().content)
                        } else {
                            adapter.addData(response.body().content)
                        }
                        mCurrentPage++
                    }
                })
    }

    companion object {
        /**
         * Starts this screen from any Context without extras; every filter starts empty.
         */
        fun startIntent(context: Context) {
            context.startActivity(Intent(context, TerminalSearchActivity::class.java))
        }
    }
}
