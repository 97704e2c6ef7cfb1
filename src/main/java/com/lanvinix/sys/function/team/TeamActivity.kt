/*
 * Shows the user's own group in a header and a paged, searchable list of member groups, filtered
 * by a row of brand tabs. onCreate wires the views, then requestTitleData fetches the group info.
 * initGroupUI fills the header, builds one tab per brand, selects the first tab and triggers a
 * refresh. A refresh runs onRefresh, which resets the page and calls requestContentData. The
 * selected brand (brandCode), the search text and the inherited mCurrentPage are the state every
 * content request reads. So no content load starts until the group info has produced the tabs,
 * except when the user triggers one by searching.
 */
package com.lanvinix.sys.function.team

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.KeyboardUtils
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
import com.lanvinix.sys.function.constants.TeamEnum
import com.lanvinix.sys.function.profit.ProfitListActivity
import com.lanvinix.sys.function.team.adapter.TeamContentAdapter
import com.lanvinix.sys.function.team.bean.MyGroupListResponse
import com.lanvinix.sys.function.team.bean.MyGroupResponse
import com.lanvinix.sys.function.terminal.bean.SelectedPartnerEvent
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.BaseJsonCallback
import com.lanvinix.sys.net.ListCallback

import kotlinx.android.synthetic.main.activity_team.*

import me.dormevel.kilebaselibrary.BaseActivity
import me.dormevel.kilebaselibrary.view.recyclerview.SpacesItemDecoration

class TeamActivity : BaseActivity() {
    private lateinit var tabAdapter: TabAdapter
    private lateinit var teamContentAdapter: TeamContentAdapter
    /**
     * Id of the selected brand tab, sent as the brandCode query parameter; it stays empty until
     * the group info has arrived or a tab is tapped.
     */
    private var brandCode: String = ""
    companion object {
        fun startIntent(context: Context) {
            context.startActivity(Intent(context, TeamActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team)
        init()
        initData()
    }

    private fun init() {
        titleBar.setBackClickListener(this)
        tabAdapter = TabAdapter(true)
        // Keeps a single selection by clearing every tab's flag before marking the tapped one. The
        // redraw shows the change, and autoRefresh reloads from page 0 through onRefresh.
        tabAdapter.setOnItemClickListener { adapter, _, position ->
            for (bean in tabAdapter.data) {
                bean.isSelected = false
            }
            val bean = tabAdapter.data[position]
            bean.isSelected = true
            brandCode = bean.id
            tabAdapter.notifyDataSetChanged()
            smartRefreshLayout.autoRefresh()
        }
        tabAdapter.bindToRecyclerView(rvTitle)
        teamContentAdapter = TeamContentAdapter()
        teamContentAdapter.bindToRecyclerView(rvContent)
        // Routes by which child view was tapped: the row area opens a detail screen chosen by the
        // row's type, the left block opens a web page and the right block opens the profit list
        // for that group.
        teamContentAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val bean = teamContentAdapter.data[position]
                when (view.id) {
                    R.id.viewClickArea -> {
                        val teamEnum = bean.type
                        // The type string is compared with the enum constant names; a type
                        // matching neither constant does nothing.
                        if (teamEnum == TeamEnum.COMPANY.name) {
                            TeamDetailActivity.startIntent(mContext, bean.groupId, true)
                        } else if (teamEnum == TeamEnum.SALESMAN.name) {
                            // Passes a new ArrayList built from the current tabs so the salesman
                            // screen receives the brand list.
                            TeamSaleManActivity.startIntent(mContext, ArrayList(tabAdapter.data), bean.groupId)
                        }
                    }
                    R.id.llLeft -> {
                        val params = HttpParamUtil.getDefaultParam()
                        params.put("groupId", bean.groupId)
                        // The default parameters plus groupId are encoded as the query string of
                        // the web team-detail URL.
                        val url = HttpUtils.createUrlFromParams(UrlManager.webTeamDetail, params.urlParamsMap)
                        BaseWebActivity.startIntent(mContext, url)
                    }
                    R.id.llRight -> ProfitListActivity.startIntent(mContext, SelectedPartnerEvent().apply {
                        groupId = bean.groupId
                        name = bean.groupName
                    })
                }
            }
        })
        // Only the keyboard's search action is consumed (returns true); any other action returns
        // false so the editor handles it normally.
        etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                smartRefreshLayout.autoRefresh()
                KeyboardUtils.hideSoftInput(etSearch)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false

        }
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Loads the page held in mCurrentPage, which the previous successful load already
            // advanced.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requestContentData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Page 0 makes onSuccess replace the list instead of appending to it.
                mCurrentPage = 0
                requestContentData()
            }

        })
        val spacesItemDecoration = SpacesItemDecoration(mContext, LinearLayoutManager.VERTICAL)
        // Adds a transparent 10dp gap between content rows.
        spacesItemDecoration.setParam(R.color.color_00000000, spacesItemDecoration.dip2px(10f))
        rvContent.addItemDecoration(spacesItemDecoration)
    }

    private fun initGroupUI(myGroupResponse: MyGroupResponse) {
        tvGroupName.text = myGroupResponse.groupName
        // The title shows the number of member groups in parentheses.
        titleBar.setTitleText("团队(${myGroupResponse.myGroupListSize})")
        tvParentGroupName.text = myGroupResponse.parentGroupName
        tvType.text = myGroupResponse.type
        tvPhone.text = myGroupResponse.parentGroupPhone
        val tabs: MutableList<TabBean> = ArrayList()
        for (brand in myGroupResponse.brandVOs) {
            tabs.add(TabBean(brand.brandCode, brand.brandName))
        }
        // The first brand is selected by default and triggers the first content load
        tabs.firstOrNull()?.let {
            it.isSelected = true
            brandCode = it.id
            smartRefreshLayout.autoRefresh()
        }
        tabAdapter.setNewData(tabs)

    }

    private fun initData() {
        requestTitleData()
    }

    private fun requestTitleData() {
        OkGo.get<MyGroupResponse>(UrlManager.myGroup)
            .execute(object : BaseJsonCallback<MyGroupResponse>() {
                override fun onSuccess(response: Response<MyGroupResponse>) {
                    initGroupUI(response.body())
                }
            })
    }

    private fun requestContentData() {
        // Sends the selected brand, the current search text and the page number. ListCallback also
        // receives the refresh layout and the adapter.
        OkGo.get<MyGroupListResponse>(UrlManager.myGroupList)
            .params("brandCode", brandCode)
            .params("groupName", etSearch.text.toString())
            .params("page", mCurrentPage)
            .execute(object : ListCallback<MyGroupListResponse>(smartRefreshLayout, teamContentAdapter) {
                override fun onSuccess(response: Response<MyGroupListResponse>) {
                    val list = response.body().content
                    // Page 0 replaces both the shown data and the filter data; later pages append
                    // to both. For example, a refresh sets the page to 0, loads page 0 and leaves
                    // the counter at 1. A following load-more then requests page 1, appends it and
                    // leaves the counter at 2.
                    if (mCurrentPage == 0) {
                        teamContentAdapter.setNewData(list)
                        teamContentAdapter.setFilterData(list)
                    } else {
                        teamContentAdapter.addData(list)
                        teamContentAdapter.addFilterData(list)
                    }
                    // Advanced only on success, so a failed load-more asks for the same page
                    // again.
                    mCurrentPage++
                }
            })
    }
}
