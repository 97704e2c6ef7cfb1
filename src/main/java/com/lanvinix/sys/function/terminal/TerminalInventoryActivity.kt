/*
 * Shows a paged, filterable list of inventory records and opens a detail dialog for a tapped row.
 * Three filters (an end date, a trade type and a search term) live in the views themselves: the
 * date and type values sit in each TextView's tag. Any filter change calls
 * smartRefreshLayout.autoRefresh(). The refresh listener resets mCurrentPage to 0 and calls
 * request(), which reads every filter when it sends; its callback replaces the adapter data on
 * page 0, appends it otherwise, and then advances the page. The type choices are fetched once by
 * requestType(), and the type picker cannot open until they arrive.
 */
package com.lanvinix.sys.function.terminal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.afollestad.materialdialogs.list.listItems
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanvinix.sys.R
import com.lanvinix.sys.base.bean.KeyValueBean
import com.lanvinix.sys.function.terminal.adapter.TerminalInventoryAdapter
import com.lanvinix.sys.function.terminal.bean.TerminalInventoryResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.BaseJsonCallback
import com.lanvinix.sys.net.ListCallback

import kotlinx.android.synthetic.main.activity_terminal_inventory.*

import me.dormevel.kilebaselibrary.BaseActivity
import me.dormevel.kilebaselibrary.view.TitleBar
import me.dormevel.kilebaselibrary.view.recyclerview.SpacesItemDecoration

class TerminalInventoryActivity : BaseActivity() {

    companion object {
        fun startIntent(context: Context) {
            context.startActivity(Intent(context, TerminalInventoryActivity::class.java))
        }
    }

    private lateinit var adapter: TerminalInventoryAdapter

    /**
     * Filled only by requestType(), so it stays empty until that response succeeds. After a
     * successful load, index 0 is a "全部" entry with an empty value.
     */
    internal var typeDataList: ArrayList<KeyValueBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terminal_inventory)
        // init() must run first because request() builds its callback with the lateinit adapter
        // and reads the filter views.
        init()
        initData()
    }

    private fun init() {
        findViewById<TitleBar>(R.id.titleBar).setTitleText("库存记录")
        findViewById<TitleBar>(R.id.titleBar).setBackClickListener(this)

        findViewById<TextView>(R.id.tvTime).setOnClickListener {

            MaterialDialog(this).datePicker { _, date ->
                tvTime.text = TimeUtils.date2String(date.time, "yyyy-MM-dd")
                // The tag holds the value that request() sends as endTime, while the text is only
                // what the user sees.
                tvTime.tag = TimeUtils.date2String(date.time, "yyyy-MM-dd")

                smartRefreshLayout.autoRefresh()
            }.show()
        }

        findViewById<TextView>(R.id.tvTypeDesc).setOnClickListener {
            // Still empty if requestType() failed or has not returned yet, so each tap shows this
            // toast instead of a picker.
            if (typeDataList.size == 0) {
                ToastUtils.showShort("暂时没有数据,请稍后重试")
            } else {
                MaterialDialog(mContext).listItems(items = typeDataList.map { it.name }) { _, index, _ ->
                    tvTypeDesc.text = typeDataList[index].name
                    // The tag keeps the value sent as "type". Picking the "全部" entry sets it to
                    // "", the same value request() sends before any type is chosen.
                    tvTypeDesc.tag = typeDataList[index].value

                    smartRefreshLayout.autoRefresh()
                }.show()
            }
        }

        findViewById<EditText>(R.id.etSearch).setOnEditorActionListener { _, action, _ ->
            if (action == EditorInfo.IME_ACTION_SEARCH) {
                smartRefreshLayout.autoRefresh()
                KeyboardUtils.hideSoftInput(etSearch)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }


        adapter = TerminalInventoryAdapter()
        adapter.bindToRecyclerView(recyclerView)
        adapter.addHeaderView(LayoutInflater.from(mContext).inflate(R.layout.item_terminal_inventory_header, recyclerView, false))
        // Opens the detail dialog for the tapped row's inventoryId, which the dialog reads from
        // its arguments.
        adapter.setOnItemClickListener { _, _, position ->
            TerminalInventoryDetailDialog.newInstance(adapter.data[position].inventoryId)
                    .show(supportFragmentManager, "")
        }



        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpacesItemDecoration(mContext)
                .apply { setParam(R.color.color_eff1f4, 2) })

        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                request()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 0 makes request() fetch the first page and its callback replace the
                // list rather than append to it.
                mCurrentPage = 0
                request()
            }
        })


    }

    private fun initData() {
        request()
        // Both requests start together. The first list load does not wait for the types, so its
        // type tag is still null and "" is sent.
        requestType()
    }

    private fun requestType() {
        OkGo.get<ArrayList<KeyValueBean>>(UrlManager.terminalInventoryTradeType)
                .execute(object : BaseJsonCallback<ArrayList<KeyValueBean>>() {
                    override fun onSuccess(response: Response<ArrayList<KeyValueBean>>) {
                        typeDataList.clear()
                        typeDataList.add(KeyValueBean().apply {
                            this.value = ""
                            this.name = "全部"
                        })
                        typeDataList.addAll(response.body())
                    }
                })
    }

    private fun request() {
        OkGo.get<TerminalInventoryResponse>(UrlManager.terminalInventory)
                .params("page", mCurrentPage)
                .params("type", tvTypeDesc?.tag?.toString() ?: "")
                .params("toUserName", etSearch.text.toString())
                .params("endTime", tvTime.tag?.toString() ?: "")
                .execute(object : ListCallback<TerminalInventoryResponse>(smartRefreshLayout, adapter) {
                    override fun onSuccess(response: Response<TerminalInventoryResponse>) {
                        if (mCurrentPage == 0) {
                            adapter.setNewData(response.body().content)
                        } else {
                            adapter.addData(response.body().content)
                        }
                        // The page advances only on success, so a failed load-more asks for the
                        // same page again next time.
                        mCurrentPage++
                    }
                })
    }

}
