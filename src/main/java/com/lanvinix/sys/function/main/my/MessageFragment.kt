/*
 * Shows the user's notification messages in a paged list with pull-to-refresh and load-more. Each
 * item has agree and disagree buttons. All loading goes through requestContentData, which sends
 * the shared page counter mCurrentPage. On success it replaces the list when the page is 0,
 * appends otherwise, and then advances the counter. A refresh resets the counter to 0. An agree or
 * disagree action posts the item and, on success, triggers an automatic refresh, so the list
 * reloads from the first page.
 */
package com.lanvinix.sys.function.main.my

import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanvinix.sys.R
import com.lanvinix.sys.function.main.my.adapter.MyMessageAdapter
import com.lanvinix.sys.function.main.my.bean.MyMessageListResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.ListCallback
import com.lanvinix.sys.net.LoadingCallback
import kotlinx.android.synthetic.main.fragment_my_message.*
import me.dormevel.kilebaselibrary.BaseFragment
import me.dormevel.kilebaselibrary.view.recyclerview.SpacesItemDecoration

class MessageFragment : BaseFragment() {

    private lateinit var adapter: MyMessageAdapter

    override fun getViewID(): Int = R.layout.fragment_my_message

    /**
     * The adapter must exist before the click listener and ListCallback use it, and the first load
     * must run last, after the RecyclerView is bound.
     */
    override fun init() {

        // 初始化Adapter
        adapter = MyMessageAdapter()
        adapter.bindToRecyclerView(rvContent)

        // 同意/不同意的点击事件
        adapter.setOnItemChildClickListener { _, view, position ->
            val data = adapter.data[position]
            when (view.id) {
                com.lanvinix.huikexing.R.id.tvNegative -> requestNegative(data)
                com.lanvinix.huikexing.R.id.tvPositive -> requestPositive(data)
            }
        }

        // 刷新/加载更多
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 0 makes onSuccess call setNewData, so the old rows are replaced
                // rather than appended to.
                mCurrentPage = 0
                requestContentData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more keeps the current counter, so it asks for the page after the last one
                // that loaded successfully.
                requestContentData()
            }
        })

        // Item的分割线
        val itemDecoration = SpacesItemDecoration(mContext, LinearLayoutManager.VERTICAL, 0, 0)
        // The decoration uses color_00000000 and a 10dp gap, converted to pixels with dip2px.
        itemDecoration.setParam(R.color.color_00000000, itemDecoration.dip2px(10F))
        rvContent.addItemDecoration(itemDecoration)

        // 加载内容
        requestContentData()
    }

    /**
     * 加载内容
     */
    private fun requestContentData() {
        // Example: the first load sends page=0, replaces the list, and sets the counter to 1.
        // Load-more then sends page=1, appends the results, and sets the counter to 2. A refresh
        // goes back to 0. The counter advances only in onSuccess, so a failed page is requested
        // again on the next load-more.
        OkGo.get<MyMessageListResponse>(UrlManager.queryMyNotifyMess)
                .params("page", mCurrentPage)
                .execute(object : ListCallback<MyMessageListResponse>(smartRefreshLayout, adapter) {
                    override fun onSuccess(response: Response<MyMessageListResponse>) {
                        val data = response.body().content
                        if (mCurrentPage == 0) {
                            adapter.setNewData(data)
                        } else {
                            adapter.addData(data)
                        }
                        mCurrentPage ++
                    }
                })
    }

    /**
     * 同意
     */
    private fun requestPositive(data: MyMessageListResponse.ContentBean) {
        requestFunc(UrlManager.agreeNotify, data)
    }

    /**
     * 不同意
     */
    private fun requestNegative(data: MyMessageListResponse.ContentBean) {
        requestFunc(UrlManager.disAgreeNotify, data)
    }

    /**
     * 请求
     */
    private fun requestFunc(url: String, data: MyMessageListResponse.ContentBean?) {
        // The whole item is serialized with GsonUtils as the JSON body. The typed response body is
        // never used; a successful call only triggers autoRefresh, which reaches onRefresh and
        // reloads from page 0 to show the item's new state.
        OkGo.post<MyMessageListResponse.ContentBean>(url)
                .upJson(GsonUtils.toJson(data))
                .execute(object : LoadingCallback<MyMessageListResponse.ContentBean>(mContext) {
                    override fun onSuccess(response: Response<MyMessageListResponse.ContentBean>) {
                        smartRefreshLayout.autoRefresh()
                    }
                })
    }

}
