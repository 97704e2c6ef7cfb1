/*
 * Shows the user's delivery addresses as a paged list and, when opened in select mode, hands a
 * tapped address back to the caller. Each page comes from a GET request carrying a "page"
 * parameter. A reply for page 0 replaces the adapter's rows, and any other page is appended;
 * either way the next page number is stored in mCurrentPage. A pull-down refresh resets that
 * number to 0, and load-more reuses it. onResume refreshes automatically, so edits made in the
 * detail screen appear on return.
 */
package com.lanvinix.sys.function.main.my

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.SizeUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanvinix.sys.R
import com.lanvinix.sys.function.main.my.adapter.MyAddressAdapter
import com.lanvinix.sys.function.main.my.bean.AddressSelectEvent
import com.lanvinix.sys.function.main.my.bean.MyAddressListResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.ListCallback
import kotlinx.android.synthetic.main.activity_my_address.*
import me.dormevel.kilebaselibrary.BaseActivity
import me.dormevel.kilebaselibrary.ktext.setTextColorRes
import me.dormevel.kilebaselibrary.ktext.visible
import me.dormevel.kilebaselibrary.view.recyclerview.SpacesItemDecoration
import org.greenrobot.eventbus.EventBus

class MyAddressActivity : BaseActivity() {
    /**
     * Set once in onCreate and only compared with MODE_SELECT when a row's content is tapped.
     */
    private var mode = MODE_LIST

    private lateinit var adapter: MyAddressAdapter

    companion object {
        const val MODE_LIST = 100001
        const val MODE_SELECT = 100002

        /**
         * A caller that wants a picked address passes MODE_SELECT and must subscribe to
         * AddressSelectEvent on the default EventBus, because nothing comes back as an activity
         * result.
         */
        fun startIntent(context: Context, mode: Int = MODE_LIST) {
            val intent = Intent(context, MyAddressActivity::class.java)
            intent.putExtra("mode", mode)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_address)
        // With no "mode" extra this is list mode. Only select mode makes a row tap return an address.
        mode = intent.getIntExtra("mode", MODE_LIST)

        // init must run first because requestList hands the lateinit adapter to its callback, and
        // an uninitialised adapter would throw.
        init()
        initData()
    }

    private fun init() {
        titleBar.setBackClickListener(this)
        titleBar.setTitleText("收货地址")
        titleBar.rightTv.text = "添加新地址"
        titleBar.rightTv.setTextColorRes(R.color.color_999999)
        titleBar.rightTv.setOnClickListener {
            // No bean is passed, so the detail screen opens as an empty form for a new address.
            MyAddressDetailActivity.startIntent(mContext)
        }
        titleBar.rightTv.visible()

        // Refresh and load-more send the same request; whether the page replaces or extends the
        // list is decided by the page the request asked for.
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 0 sends the reply down the setNewData branch, so stale rows are
                // dropped.
                mCurrentPage = 0
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Uses the page that the last reply advanced to; after pages 0 and 1 have loaded,
                // this requests page 2.
                requestList()
            }
        })

        adapter = MyAddressAdapter()
        adapter.bindToRecyclerView(recyclerView)
        adapter.setOnItemChildClickListener { _, view, position ->
            when(view.id) {
                R.id.llEdit -> {
                    MyAddressDetailActivity.startIntent(mContext, adapter.data[position])
                }
                com.lanvinix.huikexing.R.id.llContent -> {
                    if (mode == MODE_SELECT) {
                        //地址选择模式
                        EventBus.getDefault().post(AddressSelectEvent(adapter.data[position]))
                        finish()
                    }
                }
            }
        }

        // A 0.5dp divider in the given colour is drawn between rows.
        recyclerView.addItemDecoration(
            SpacesItemDecoration(mContext).setParam(
                R.color.color_eff1f4, SizeUtils.dp2px(
                    0.5f
                )
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // This fires on the first open and after each return from the detail screen, going through
        // onRefresh so the page resets to 0.
        smartRefreshLayout.autoRefresh()
    }

    private fun initData() {
        requestList()
    }

    private fun requestList() {
        // On opening, initData and onResume both ask for page 0: each reply must replace the list
        val page = mCurrentPage
        OkGo.get<MyAddressListResponse>(UrlManager.deliveryAddressQueryPage)
            .params("page", page)
            .execute(object : ListCallback<MyAddressListResponse>(smartRefreshLayout, adapter) {
                override fun onSuccess(response: Response<MyAddressListResponse>) {
                    if (page == 0) {
                        adapter.setNewData(response.body().content)
                    } else {
                        adapter.addData(response.body().content)
                    }
                    // Setting page + 1 instead of incrementing means two replies for page 0 both
                    // leave 1, rather than skipping to 2.
                    mCurrentPage = page + 1
                }
            })
    }
}
