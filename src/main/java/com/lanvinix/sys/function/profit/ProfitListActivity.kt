/*
 * Lists profit-sharing templates fetched from the server and opens a template screen for the
 * chosen partner. The partner comes either from the optional "event" extra or from a
 * SelectedPartnerEvent delivered later. In both cases its name is shown in tvPartner and its
 * groupId is kept in tvPartner.tag, which the item click reads back. init must run before
 * initData, because the request callback writes to the adapter.
 */
package com.lanvinix.sys.function.profit

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lanvinix.sys.R
import com.lanvinix.sys.function.profit.adapter.ProfitListAdapter
import com.lanvinix.sys.function.profit.bean.ProfitTemplateResponse
import com.lanvinix.sys.function.terminal.TerminalPartnerActivity
import com.lanvinix.sys.function.terminal.bean.SelectedPartnerEvent
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.LoadingCallback

import kotlinx.android.synthetic.main.activity_profit_set_list.*

import me.dormevel.kilebaselibrary.EventBaseActivity
import me.dormevel.kilebaselibrary.view.recyclerview.SpacesItemDecoration

import org.greenrobot.eventbus.Subscribe

class ProfitListActivity : EventBaseActivity() {

    companion object {
        fun startIntent(context: Context) {
            context.startActivity(Intent(context, ProfitListActivity::class.java))
        }

        fun startIntent(context: Context, event: SelectedPartnerEvent) {
            context.startActivity(Intent(context, ProfitListActivity::class.java).apply {
                putExtra("event", event)
            })
        }
    }

    /**
     * Assigned in init; the network callback would throw if it ran before that.
     */
    private lateinit var adapter: ProfitListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profit_set_list)

        init()
        initData()
    }

    private fun init() {
        with(titleBar) {
            setBackClickListener(this@ProfitListActivity)
            setTitleText("分润设置")
        }
        // This is null when the activity is started through the no-argument startIntent, so the
        // partner stays unset until an event arrives.
        val data = intent.getSerializableExtra("event")
        (data as? SelectedPartnerEvent)?.apply {
            tvPartner.text = name
            tvPartner.tag = groupId
        }
        adapter = ProfitListAdapter()
        adapter.bindToRecyclerView(recyclerView)
        adapter.setOnItemClickListener { _, _, position ->
            ProfitTemplateActivity.startIntent(
                    mContext,
                    tvPartner.tag?.toString() ?: kotlin.run {
                        // With no partner tag, it shows a toast and returns from the click lambda,
                        // so the template screen is not opened.
                        ToastUtils.showShort("请先选择合伙人");return@setOnItemClickListener
                    },
                    adapter.data[position].templateName,
                    adapter.data[position].templateKey
            )
        }
        recyclerView.addItemDecoration(SpacesItemDecoration(mContext, LinearLayoutManager.VERTICAL).setParam(R.color.color_00000000, 10))
        tvPartner.setOnClickListener {
            TerminalPartnerActivity.startIntent(mContext)
        }
    }

    /**
     * Each delivered event replaces both the shown name and the stored groupId, so the last event
     * received wins.
     */
    @Subscribe
    fun getPartner(event: SelectedPartnerEvent) {
        tvPartner.text = event.name
        tvPartner.tag = event.groupId
    }

    private fun initData() {
        request()
    }

    private fun request() {
        OkGo.get<ArrayList<ProfitTemplateResponse>>(UrlManager.getIncomeSetTemplateList)
                .execute(object : LoadingCallback<ArrayList<ProfitTemplateResponse>>(mContext) {
                    override fun onSuccess(response: Response<ArrayList<ProfitTemplateResponse>>) {
                        // Replaces the whole list with the response body; a new response never
                        // appends to the old rows.
                        adapter.setNewData(response.body())
                    }
                })
    }

}
