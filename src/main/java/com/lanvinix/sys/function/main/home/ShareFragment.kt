/*
 * Shows a paged list of shared entries under a banner header, with both fetched from the same
 * endpoint but with different "type" parameters. init builds the views and then loads data.
 * Becoming visible, pulling to refresh or a successful login reloads from page zero, while
 * load-more fetches the next page. mCurrentPage is the shared cursor: requestData resets it, and
 * each successful content response uses it to choose between replacing and appending, then
 * advances it. The fragment registers for login callbacks in initView and unregisters in
 * onDestroy.
 */
package com.lanvinix.sys.function.main.home

import android.view.LayoutInflater

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.lanvinix.sys.R
import com.lanvinix.sys.common.BaseWebActivity
import com.lanvinix.sys.function.login.bean.LoginResponse
import com.lanvinix.sys.function.main.home.adapter.ShareAdapter
import com.lanvinix.sys.function.main.my.bean.NotifyResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.manager.login.LoginCallbacks
import com.lanvinix.sys.manager.login.LoginException
import com.lanvinix.sys.manager.login.LoginMgr
import com.lanvinix.sys.net.ListCallback
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener

import me.dormevel.kilebaselibrary.BaseFragment
import me.dormevel.kilebaselibrary.view.TitleBar
import me.dormevel.kilebaselibrary.view.banner.ImageAdapter
import me.dormevel.kilebaselibrary.view.recyclerview.SpacesItemDecoration

class ShareFragment : BaseFragment(), LoginCallbacks {

    private lateinit var shareAdapter: ShareAdapter
    lateinit var banner: Banner<String, ImageAdapter>
    /**
     * initView must run before requestData, because the request callbacks use shareAdapter, banner
     * and the refresh layout that it sets up.
     */
    override fun init() {
        initView()
        initData()
        requestData()
    }

    /**
     * Runs a full reload every time the fragment becomes visible, so the first page replaces the
     * list rather than being appended.
     */
    override fun onVisible() {
        super.onVisible()
        requestData()
    }

    /**
     * Both requests start together in no fixed order, and only the content request reads
     * mCurrentPage.
     */
    private fun requestData() {
        mCurrentPage = 0
        requestContentData()
        requestBannerData()
    }

    private fun initView() {
        view!!.findViewById<TitleBar>(R.id.titleBar).setTitleText("分享")
        LoginMgr.getInstance().addLoginCallBacks(this)
        shareAdapter = ShareAdapter()
        shareAdapter.bindToRecyclerView(view!!.findViewById(R.id.recyclerView))
        val header = LayoutInflater.from(mContext).inflate(R.layout.layout_banner_header,null,false)
        banner = header.findViewById(R.id.banner)
        banner.setAdapter(ImageAdapter())
        banner.setIndicator(CircleIndicator(mContext))
        banner.start()
        // The banner layout becomes an adapter header, so it scrolls with the list and sits above
        // every item.
        shareAdapter.addHeaderView(header)
        // Opens the tapped entry's h5Url in the web activity with auth.
        shareAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            BaseWebActivity.startIntentWithAuth(mContext, shareAdapter.data[position].h5Url)
        }

        view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpacesItemDecoration(mContext)
                .setParam(android.R.color.transparent, SizeUtils.dp2px(10f)))

        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                .setOnRefreshListener {
                    mCurrentPage = 0
                    requestData()
                }
        // Load-more requests whatever page mCurrentPage points to. For example, after the first
        // page loads the cursor is 1, so page 1 is appended and the cursor moves to 2.
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                .setOnLoadMoreListener { requestContentData() }
    }

    override fun onDestroy() {
        super.onDestroy()
        LoginMgr.getInstance().removeLoginCallBacks(this)
    }

    /**
     * A successful login reloads both the list and the banner from page zero.
     */
    override fun onLoginSuccess(loginResponse: LoginResponse?) {
        requestData()
    }

    override fun onLoginFailure(e: LoginException?) {

    }

    override fun onLoginCancel() {

    }

    private fun requestBannerData() {
        // The banner always asks for page 0 of type "banner" and does not use the shared page
        // cursor.
        OkGo.get<NotifyResponse>(UrlManager.shareNotifyPage)
                .params("page", "0")
                .params("type", "banner")
                .execute(object : ListCallback<NotifyResponse>(view!!.findViewById(R.id.smartRefreshLayout), shareAdapter) {
                    override fun onSuccess(response: Response<NotifyResponse>) {
                        // The first image of each entry becomes a banner slide
                        val imgsUrls = response.body().content.map { it.imgsUrl.firstOrNull() }
                        banner.setDatas(imgsUrls)
                        banner.setOnBannerListener(object : OnBannerListener<String> {
                            // A tap opens the slide's image URL itself, which is the same string
                            // the slide displays.
                            override fun OnBannerClick(data: String, position: Int) {
                                BaseWebActivity.startIntentWithAuth(mContext, data)
                            }
                        })
                        // Starts the carousel again once the new slide list has been set.
                        banner.start()
                    }
                })
    }
    private fun requestContentData() {
        OkGo.get<NotifyResponse>(UrlManager.shareNotifyPage)
                .params("page", mCurrentPage)
                .params("type", "share")
                .execute(object : ListCallback<NotifyResponse>(view!!.findViewById(R.id.smartRefreshLayout), shareAdapter) {
                    override fun onSuccess(response: Response<NotifyResponse>) {
                        val data = response.body().content
                        // Page 0 replaces the adapter's data, and any later page is appended.
                        if (mCurrentPage == 0) shareAdapter.setNewData(data) else shareAdapter.addData(data)
                        // The cursor advances only on success, so a failed load-more asks for the
                        // same page again.
                        mCurrentPage++
                    }
                })
    }

    private fun initData() {

    }

    /**
     * This layout must contain the titleBar, recyclerView and smartRefreshLayout ids that the code
     * above looks up.
     */
    override fun getViewID(): Int = R.layout.fragment_share
}
