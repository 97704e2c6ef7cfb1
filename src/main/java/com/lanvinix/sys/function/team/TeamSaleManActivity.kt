/*
 * Shows a paged, searchable list of group entries loaded from mySalesmanList, filtered by a row of
 * brand tabs. The tabs and groupId arrive through the Intent built by startIntent. The selected
 * tab's id becomes brandCode, which is sent on every list request together with groupId, the
 * search text and the inherited mCurrentPage. Tab taps and pull-to-refresh reset the page to 0 so
 * the results replace the list, while load-more keeps the page so the results are appended. Row
 * buttons open the group detail screen, a web detail page or the profit list.
 */
package com.lanvinix.sys.function.team

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.utils.HttpUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanvinix.sys.R
import com.lanvinix.sys.base.adapter.TabAdapter
import com.lanvinix.sys.base.bean.TabBean
import com.lanvinix.sys.common.BaseWebActivity
import com.lanvinix.sys.common.HttpParamUtil
import com.lanvinix.sys.function.profit.ProfitListActivity
import com.lanvinix.sys.function.team.adapter.TeamContentAdapter
import com.lanvinix.sys.function.team.bean.MyGroupListResponse
import com.lanvinix.sys.function.terminal.bean.SelectedPartnerEvent
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.ListCallback


import kotlinx.android.synthetic.main.activity_team_sale_man.*

import me.dormevel.kilebaselibrary.BaseActivity
import me.dormevel.kilebaselibrary.view.TitleBar
import me.dormevel.kilebaselibrary.view.recyclerview.SpacesItemDecoration

class TeamSaleManActivity:BaseActivity() {

    /**
     * Id of the selected tab, sent as brandCode; it stays empty until a selected tab or a tab tap
     * sets it.
     */
    private var brandCode = ""
    /**
     * Parent group taken from the Intent; it is empty when the extra is absent.
     */
    private var groupId = ""
    private lateinit var tabAdapter: TabAdapter
    private lateinit var teamContentAdapter: TeamContentAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_sale_man)

        init()
        initData()
    }

    private fun init() {
        titleBar.setBackClickListener(this)
        // The safe cast gives null when the extra is missing or is not an ArrayList; then no tab
        // is shown and the loop below loads nothing.
        val list = intent.getSerializableExtra("tabList") as? java.util.ArrayList<TabBean>
        groupId = intent.getStringExtra("groupId") ?: ""
        tabAdapter = TabAdapter()
        tabAdapter.setNewData(list)
        teamContentAdapter = TeamContentAdapter()
        // The adapter is bound before the selected-tab loop below, because that loop can send the
        // first request that fills this adapter.
        teamContentAdapter.bindToRecyclerView(rvContent)

        val spacesItemDecoration = SpacesItemDecoration(mContext, LinearLayoutManager.VERTICAL)
        spacesItemDecoration.setParam(
            R.color.color_00000000,
            spacesItemDecoration.dip2px(10F)
        )
        rvContent.addItemDecoration(spacesItemDecoration)


        // Each tab flagged selected sets brandCode and requests page mCurrentPage with its own id.
        // With no selected tab, the list stays empty until a tab is tapped or the list is
        // refreshed.
        list?.forEach {
            if (it.isSelected) {
                brandCode = it.id
                requestContentData()
            }
        }


        teamContentAdapter.onItemChildClickListener = object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int
            ) {
                // Rows come from the adapter's current data, so position indexes into all pages
                // loaded so far.
                val bean=teamContentAdapter.data[position]
                when (view.id) {
                    R.id.viewClickArea ->{
                        TeamDetailActivity.startIntent(mContext,bean.groupId,false)
                    }
                    R.id.llLeft ->{
                        // The web page gets the default parameters plus groupId, encoded into the
                        // query string of webTeamDetail.
                        val params = HttpParamUtil.getDefaultParam()
                        params.put("groupId", bean.groupId)
                        val url = HttpUtils
                            .createUrlFromParams(UrlManager.webTeamDetail,
                                params.urlParamsMap)
                        BaseWebActivity.startIntent(mContext,url)
                    }
                    R.id.llRight ->{
                        val selectedPartnerEvent = SelectedPartnerEvent()
                        selectedPartnerEvent.groupId = bean.groupId
                        selectedPartnerEvent.name=bean.groupName
                        ProfitListActivity.startIntent(mContext,selectedPartnerEvent)
                    }
                }
            }
        }

        tabAdapter.onItemClickListener = object: BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Only one tab stays selected: all flags are cleared before the tapped one is set,
                // and then the whole row is redrawn.
                tabAdapter.data.forEach {
                    it.isSelected = false
                }
                val itemData = tabAdapter.data[position]
                itemData.isSelected = true
                brandCode = itemData.id
                tabAdapter.notifyDataSetChanged()
                // Page 0 makes the response replace the list rather than append to the previous
                // brand's results.
                mCurrentPage = 0
                requestContentData()
            }
        }
        tabAdapter.bindToRecyclerView(rvTitle)

        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // This keeps mCurrentPage, which the last success already advanced, so the next page
            // is fetched and appended.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requestContentData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mCurrentPage = 0
                requestContentData()
            }

        })
    }

    private fun requestContentData() {
        OkGo.get<MyGroupListResponse>(UrlManager.mySalesmanList)
            .params("brandCode", brandCode)
            .params("groupId",groupId)
            .params("cname",etSearch.text.toString())
            .params("page", mCurrentPage)
            .execute(object : ListCallback<MyGroupListResponse>(smartRefreshLayout,teamContentAdapter){
                override fun onSuccess(response: Response<MyGroupListResponse>) {
                    val listData = response.body().content
                    // The title shows the server's total count, not the number of rows loaded.
                    titleBar.titleText="直属员工(${response.body().totalElements})"
                    // The first page replaces both the shown data and the filter copy; later pages
                    // append to both. The counter then advances: loading page 0 sets it to 1, the
                    // next load-more sends page=1 and sets it to 2.
                    if (mCurrentPage == 0) {
                        teamContentAdapter.setNewData(listData)
                        teamContentAdapter.setFilterData(listData)
                    } else {
                        teamContentAdapter.addData(listData)
                        teamContentAdapter.addFilterData(listData)
                    }
                    mCurrentPage++
                }

            })
    }

    companion object {
        /**
         * The extra keys must match those read in init; tabList is passed as a Serializable
         * ArrayList.
         */
        fun startIntent(context: Context, tabList: ArrayList<TabBean>, groupId: String) {
            Intent(context,TeamSaleManActivity::class.java).let {
                it.putExtra("tabList",tabList)
                it.putExtra("groupId",groupId)
                context.startActivity(it)
            }
        }
    }

    private fun initData() {

    }
}
