/*
 * Shows a master-and-apprentice screen with two tabs: a grouped map of master groups, and a paged,
 * pull-to-refresh list of the user's apprentices. init builds every view first and then starts
 * both loads. requestData fills the map adapter and the master label in a header view. requestList
 * pages apprentices into the list and writes the apprentice count into that same header, using
 * mCurrentPage to choose between replacing and appending. The fragment registers as a login
 * listener while it lives, and it reloads both sources after a successful login and whenever it
 * becomes visible.
 */
package com.lanvinix.sys.function.main.home

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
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
import com.lanvinix.sys.function.login.bean.LoginResponse
import com.lanvinix.sys.function.main.master.MasterSearchActivity
import com.lanvinix.sys.function.main.master.adapter.MasterChildAdapter
import com.lanvinix.sys.function.main.master.adapter.MasterMapAdapter
import com.lanvinix.sys.function.main.master.bean.MasterChildListResponse
import com.lanvinix.sys.function.main.master.bean.MasterEnum
import com.lanvinix.sys.function.main.master.bean.MasterMapEntity
import com.lanvinix.sys.function.main.master.bean.MasterMapResponse
import com.lanvinix.sys.function.main.master.bean.MasterQueryResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.manager.login.LoginCallbacks
import com.lanvinix.sys.manager.login.LoginException
import com.lanvinix.sys.manager.login.LoginMgr
import com.lanvinix.sys.net.BaseJsonCallback
import com.lanvinix.sys.net.ListCallback

import kotlinx.android.synthetic.main.fragment_master.*

import me.dormevel.kilebaselibrary.BaseFragment
import me.dormevel.kilebaselibrary.ktext.gone
import me.dormevel.kilebaselibrary.ktext.visible

class MasterFragment : BaseFragment(), LoginCallbacks {
    /**
     * Assigned in initView. requestData's map callback writes to it, so it must exist before any
     * response arrives.
     */
    private lateinit var masterMapAdapter: MasterMapAdapter
    override fun getViewID(): Int {
        return R.layout.fragment_master
    }

    /**
     * initView must run first. requestList passes smartRefreshLayout and masterChildAdapter to
     * ListCallback at once, so reversing the order would read lateinit fields before they are set.
     */
    override fun init() {
        initView()
        requestData()
        requestList()
    }

    /**
     * The ids "map" and "list" are what the tab click handler compares. Only "list" is tested, so
     * any other id shows the map.
     */
    private val tabData: MutableList<TabBean> = ArrayList<TabBean>().apply {
        add(
            TabBean("map", "图谱", true)
        )
        add(
            TabBean("list", "列表")
        )
    }
    private lateinit var tabAdapter: TabAdapter
    private lateinit var masterChildAdapter: MasterChildAdapter
    private lateinit var header: View

    private fun initView() {
        titleBar.setTitleText("师徒")
        titleBar.rightLeftImage.apply {
            setImageResource(R.drawable.ic_rank)
            visible()
            setOnClickListener {
                // Opens the rank web page, with the default parameters appended to the URL as a
                // query string.
                BaseWebActivity.startIntent(mContext, HttpUtils.createUrlFromParams(UrlManager.webMasterRank,HttpParamUtil.getDefaultParam().urlParamsMap))
            }
        }
        titleBar.rightImage.apply {
            visible()
            setImageResource(R.drawable.ic_add_master)
            setOnClickListener {
                // Choose between looking for a master and taking an apprentice
                MaterialDialog(mContext).show {
                    // The action is chosen by comparing the displayed text. These labels must
                    // match the strings in the when exactly, including the two spaces in the first
                    // one.
                    listItems(items = mutableListOf("拜  师", "收徒弟")) { _, _, text ->
                        when (text.toString()) {
                            "拜  师" -> {
                                MasterSearchActivity.startIntent(mContext, MasterEnum.MASTER)
                            }
                            "收徒弟" -> {
                                MasterSearchActivity.startIntent(mContext, MasterEnum.CHILD)
                            }
                        }
                    }
                }
            }
        }
        // Paired with the removal in onDestroy, so the login manager does not keep calling a
        // destroyed fragment.
        LoginMgr.getInstance().addLoginCallBacks(this)

        tabAdapter = TabAdapter(true, true)
        tabAdapter.bindToRecyclerView(rvTab)
        tabAdapter.setNewData(tabData)
        // Keeps exactly one tab selected by clearing all tabs, then marking the clicked one.
        // Opening the list calls autoRefresh, which goes through onRefresh, so the list reloads
        // from page 0 each time.
        tabAdapter.setOnItemClickListener { _, _, position ->
            for (tabBean: TabBean in tabAdapter.data) {
                tabBean.isSelected = false
            }
            val tabBean: TabBean = tabAdapter.data[position]
            tabBean.isSelected = true
            tabAdapter.notifyDataSetChanged()
            if (tabBean.id == "list") {
                rvMap.gone()
                smartRefreshLayout.visible()
                smartRefreshLayout.autoRefresh()
            } else {
                smartRefreshLayout.gone()
                rvMap.visible()
            }
        }
        masterMapAdapter = MasterMapAdapter()
        masterMapAdapter.bindToRecyclerView(rvMap)

        masterChildAdapter = MasterChildAdapter()
        masterChildAdapter.bindToRecyclerView(rvList)
        // The tapped apprentice's userId is sent to the team detail web page as the groupId
        // parameter.
        masterChildAdapter.setOnItemClickListener { _, _, position ->
            val apprentice = masterChildAdapter.data[position]
            val params = HttpParamUtil.getDefaultParam()
            params.put("groupId", apprentice.userId)
            BaseWebActivity.startIntent(mContext, HttpUtils.createUrlFromParams(UrlManager.webTeamDetail, params.urlParamsMap));
        }
        // rvMap is passed only for layout parameters and the view is not attached here.
        // addHeaderView adds it. The header holds tvMaster and tvMe, which both request paths
        // update later.
        header = LayoutInflater.from(mContext)
            .inflate(R.layout.item_master_header, rvMap, false)
        masterMapAdapter.addHeaderView(header)

        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requestList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A page of 0 makes the next success replace the list instead of appending to it.
                mCurrentPage = 0
                requestList()
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        LoginMgr.getInstance().removeLoginCallBacks(this)
    }


    /**
     * autoRefresh triggers onRefresh rather than calling requestList directly, so a visible-again
     * reload always starts at page 0.
     */
    override fun onVisible() {
        super.onVisible()
        requestData()
        smartRefreshLayout.autoRefresh()
    }

    /**
     * Sends two independent requests that can finish in either order. One rebuilds the map rows,
     * the other only changes tvMaster in the header.
     */
    private fun requestData() {
        OkGo.get<ArrayList<MasterMapResponse>>(UrlManager.queryAppMasterMapVO)
            .execute(object :
                BaseJsonCallback<ArrayList<MasterMapResponse>>(){
                override fun onSuccess(response: Response<ArrayList<MasterMapResponse>>) {
                    val masterMapResponseList = response.body()
                    val masterMapEntityList = ArrayList<MasterMapEntity>()
                    // Flattens the groups into one row list. For example, group A with 2 childs
                    // and group B with 1 gives 5 rows: A's name row, A's 2 children, B's name row,
                    // B's child.
                    for (masterMapResponse in masterMapResponseList) {
                        // The name row is built with the (true, "") constructor and only then
                        // given the group name. Each child gets its own MasterMapEntity.
                        val groupNameEntity = MasterMapEntity(true, "")
                        groupNameEntity.groupName = masterMapResponse.groupName
                        masterMapEntityList.add(groupNameEntity)
                        for (childsBean in masterMapResponse.childs) {
                            masterMapEntityList.add(MasterMapEntity(childsBean))
                        }
                    }
                    // Replaces all map rows. The header was added separately and is kept.
                    masterMapAdapter.setNewData(masterMapEntityList)
                }
            })
        OkGo.get<MasterQueryResponse>(UrlManager.queryMyMaster)
            .execute(object :
                BaseJsonCallback<MasterQueryResponse>(){
                override fun onSuccess(response: Response<MasterQueryResponse>) {
                    val masterQueryResponse = response.body()
                    // A null content hides the master label. Otherwise the label shows the
                    // master's name followed by "(师傅)". Setting it visible again lets a later
                    // non-null result undo an earlier hide.
                    if (masterQueryResponse.content == null) {
                        header.findViewById<TextView>(R.id.tvMaster).gone()
                    } else {
                        header.findViewById<TextView>(R.id.tvMaster).apply {
                            text =
                                masterQueryResponse.content!!.name + "(师傅)"
                        }.visible()
                    }
                }

            })
    }

    fun requestList() {
        // Sends mCurrentPage as the "page" parameter. It is 0 after a refresh and grows by one
        // after each successful page.
        OkGo.get<MasterChildListResponse>(UrlManager.queryMyApprentice)
            .params("page",this.mCurrentPage)
            .execute(object :
                ListCallback<MasterChildListResponse>(smartRefreshLayout, masterChildAdapter) {
                override fun onSuccess(response: Response<MasterChildListResponse>) {
                    val masterChildListResponse = response.body()
                    // The count comes from totalElements, so it shows the server's total rather
                    // than the number of rows loaded so far.
                    header.findViewById<TextView>(R.id.tvMe).text =
                        "我（徒弟数量:" + masterChildListResponse.totalElements + "）"
                    // Page 0 replaces the list and later pages append. For example, after a
                    // refresh loads page 0, mCurrentPage becomes 1, and load-more then requests
                    // page 1 and appends it.
                    if (mCurrentPage == 0) {
                        masterChildAdapter.setNewData(masterChildListResponse.content)
                    } else {
                        masterChildAdapter.addData(masterChildListResponse.content)
                    }
                    // Advance only after a successful page, so the next load-more asks for the
                    // following page.
                    mCurrentPage++
                }

                // Any failure empties the list and shows a count of 0, even when earlier pages had
                // loaded; the next load starts again from page 0.
                override fun onError(response: Response<MasterChildListResponse>?) {
                    super.onError(response)
                    header.findViewById<TextView>(R.id.tvMe).text = "我（徒弟数量:0）"
                    masterChildAdapter.setNewData(ArrayList())
                    mCurrentPage = 0
                }
            })
    }

    /**
     * After a login, both data sources are reloaded. Login failure and cancel do nothing.
     */
    override fun onLoginSuccess(loginResponse: LoginResponse?) {
        requestData()
        smartRefreshLayout.autoRefresh()
    }

    override fun onLoginFailure(loginException: LoginException?) {
    }

    override fun onLoginCancel() {
    }
}
