/*
 * Lets the user pick one partner from a paged, searchable list and hands the choice back through
 * EventBus. The first page loads in onCreate. Each load-more or keyboard search calls request,
 * which sends the page counter, a page size of 50 and the search text. On success, page 0 replaces
 * the adapter's rows, later pages are appended, and the counter moves up by one. Confirming posts
 * a SelectedPartnerEvent built from the first selected row and closes the screen.
 */
package com.lanvinix.sys.function.terminal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo

import com.blankj.utilcode.util.KeyboardUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.lanvinix.sys.R
import com.lanvinix.sys.function.terminal.adapter.TerminalPartnerChoiceAdapter
import com.lanvinix.sys.function.terminal.bean.SelectedPartnerEvent
import com.lanvinix.sys.function.terminal.bean.TerminalPartnerResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.ListCallback

import kotlinx.android.synthetic.main.activity_terminal_find_partner.*

import me.dormevel.kilebaselibrary.BaseActivity

import org.greenrobot.eventbus.EventBus

class TerminalPartnerActivity : BaseActivity() {
    companion object {
        /**
         * Puts no extras in the intent, and the activity reads none, so every launch starts the
         * same way.
         */
        fun startIntent(context: Context) {
            context.startActivity(Intent(context, TerminalPartnerActivity::class.java))
        }
    }

    private lateinit var choiceAdapter: TerminalPartnerChoiceAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terminal_find_partner)
        // init has to run before initData, because request reads the lateinit choiceAdapter. The
        // other order would throw UninitializedPropertyAccessException.
        init()
        initData()
    }

    private fun init() {
        titleBar.setTitleText("合伙人选择")
        titleBar.setBackClickListener(this)
        choiceAdapter = TerminalPartnerChoiceAdapter()
        choiceAdapter.bindToRecyclerView(rvContent)
        // With pull-to-refresh off, the only way to start again from page 0 is a search action.
        smartRefreshLayout.setEnableRefresh(false) // 不要下拉刷新功能
        smartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                request()
            }
        })

        // Returning true consumes the search action. Any other IME action returns false and falls
        // through to default handling. Resetting the counter to 0 makes onSuccess replace the list
        // instead of appending to it.
        etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 重新搜索
                mCurrentPage = 0
                request()
                KeyboardUtils.hideSoftInput(etSearch)
                true
            } else false
        }

        tvConfirm.setOnClickListener {
            // Only the first selected row is sent. If nothing is selected, no event is posted and
            // the screen stays open.
            choiceAdapter.selectedData.firstOrNull()?.let {
                // 发送消息
                EventBus.getDefault().post(
                    SelectedPartnerEvent(it.partnerUserId, it.partnerName, it.groupId)
                )
                finish()
            }
        }
    }

    private fun initData() {
        request()
    }

    private fun request() {
        // For example, after the first successful load the counter is 1. The next load-more asks
        // for page=1, size=50 with the same search text and appends the result.
        OkGo.get<TerminalPartnerResponse>(UrlManager.terminalFindPartner)
            .params("page",mCurrentPage)
            .params("size",50)
            .params("name",etSearch.text.toString())
            .execute(object : ListCallback<TerminalPartnerResponse>(smartRefreshLayout, choiceAdapter) {
                override fun onSuccess(response: Response<TerminalPartnerResponse>) {
                    if (mCurrentPage == 0) choiceAdapter.setNewData(response.body().content)
                    else choiceAdapter.addData(response.body().content)

                    // The counter only moves on success, so a failed request asks for the same
                    // page again next time.
                    mCurrentPage++
                }
            })
    }
}
