/*
 * Shows a paged list of notify-type items fetched with OkGo, with pull-to-refresh and load-more
 * both driven by one request method. mCurrentPage selects the page to fetch, and refresh resets it
 * to 0. Each successful reply either replaces the list when the page is 0 or appends to it, then
 * advances the page. Tapping an item opens its h5Url in BaseWebActivity through
 * startIntentWithAuth.
 */
package com.lanvinix.sys.function.main.my

import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.OkGo
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanvinix.sys.R
import com.lanvinix.sys.common.BaseWebActivity
import com.lanvinix.sys.function.main.my.adapter.MyNotifyAdapter
import com.lanvinix.sys.function.main.my.bean.NotifyResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.ListCallback
import kotlinx.android.synthetic.main.fragment_my_message.*
import me.dormevel.kilebaselibrary.BaseFragment
import me.dormevel.kilebaselibrary.view.recyclerview.SpacesItemDecoration

class NotifyFragment : BaseFragment() {

    override fun getViewID() = R.layout.fragment_my_message

    private lateinit var adapter: MyNotifyAdapter

    override fun init() {
        adapter = MyNotifyAdapter()
        adapter.bindToRecyclerView(rvContent)
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            BaseWebActivity.startIntentWithAuth(mContext, item.h5Url)
        }

        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mCurrentPage = 0
                requestContentData()
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requestContentData()
            }
        })

        val itemDecoration = SpacesItemDecoration(mContext, LinearLayoutManager.VERTICAL, 0, 0)
        // Adds a 10 dip gap between rows, converted to pixels, drawn with the color_00000000
        // resource.
        itemDecoration.setParam(R.color.color_00000000, itemDecoration.dip2px(10f))
        rvContent.addItemDecoration(itemDecoration)

        requestContentData()
    }

    // 获取数据
    private fun requestContentData() {
        OkGo.get<NotifyResponse>(UrlManager.shareNotifyPage)
            .params("page", mCurrentPage)
            .params("type", "notify")
            .execute(object : ListCallback<NotifyResponse>(smartRefreshLayout, adapter) {
                override fun onSuccess(response: com.lzy.okgo.model.Response<NotifyResponse>) {
                    val data = response.body().content
                    if (mCurrentPage == 0) {
                        adapter.setNewData(data)
                    } else {
                        adapter.addData(data)
                    }
                    // The page advances only on success, so after a failed request the next
                    // load-more asks for the same page again. For example, page 0 loads and sets
                    // the page to 1. Load-more then fetches page 1, appends it and sets the page
                    // to 2, and a refresh goes back to 0.
                    mCurrentPage++
                }
            })
    }

}
