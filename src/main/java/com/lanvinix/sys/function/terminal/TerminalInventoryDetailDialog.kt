/*
 * Shows the line items of one inventory record, identified by the inventoryId put into the
 * fragment's arguments by newInstance(). Once the view exists, it binds the list with a header and
 * divider, turns off pull-to-refresh and loads page 0. Each load-more then fetches mPage, which
 * advances only after a successful response. onFinish stops the load-more footer whether the
 * request succeeded or failed.
 */
package com.lanvinix.sys.function.terminal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.lanvinix.sys.R
import com.lanvinix.sys.base.BaseDialogFragment
import com.lanvinix.sys.function.terminal.adapter.TerminalInventoryDetailAdapter
import com.lanvinix.sys.function.terminal.bean.TerminalInventoryDetailResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.LoadingCallback

import me.dormevel.kilebaselibrary.view.recyclerview.SpacesItemDecoration

class TerminalInventoryDetailDialog : BaseDialogFragment() {

    companion object {
        /**
         * The id travels in the arguments bundle so the fragment can read it back in
         * onViewCreated, including after it is recreated.
         */
        fun newInstance(inventoryId: String): TerminalInventoryDetailDialog {
            val dialog = TerminalInventoryDetailDialog()
            val bundle = Bundle()
            bundle.putString("inventoryId", inventoryId)
            dialog.arguments = bundle
            return dialog
        }
    }

    private lateinit var adapter: TerminalInventoryDetailAdapter
    /**
     * The next page to request. While it is 0, a response replaces the list; after that, responses
     * append.
     */
    private var mPage = 0
    private var inventoryId = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument becomes "", and that empty id is still sent with every request.
        inventoryId = arguments?.getString("inventoryId") ?: ""

        setTitle("库存记录明细")
        // The only button just cancels the dialog.
        setPositive("确定") {
            dialog?.cancel()
        }

        adapter = TerminalInventoryDetailAdapter()
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        adapter.addHeaderView(LayoutInflater.from(requireActivity())
                .inflate(R.layout.item_terminal_inventory_detail_header, requireView().findViewById<RecyclerView>(R.id.recyclerView), false))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpacesItemDecoration(activity, LinearLayoutManager.VERTICAL)
                .apply { setParam(R.color.color_e2e6f0, dip2px(0.5f)) })
        // Pull-to-refresh is off: page 0 comes from here, each later page from load-more.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener { request() }
        // Initial load of page 0. LoadingCallback receives the hosting activity.
        request()
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_terminal_inventory_detail
    }

    private fun request() {
        OkGo.get<TerminalInventoryDetailResponse>(UrlManager.terminalInventoryDetail)
                .params("inventoryId", inventoryId)
                .params("page", mPage)
                .execute(object : LoadingCallback<TerminalInventoryDetailResponse>(activity) {
                    override fun onSuccess(response: Response<TerminalInventoryDetailResponse>) {
                        val body = response.body()
                        // Page 0 fills an empty adapter; every later page appends to what is
                        // already shown.
                        if (mPage == 0) {
                            adapter.setNewData(body.content)
                        } else {
                            adapter.addData(body.content)
                        }
                        mPage++
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // view may be null if the dialog was closed before the response arrived,
                        // hence the safe calls. Running in onFinish stops the footer on failure as
                        // well as on success.
                        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
                    }
                })
    }
}
