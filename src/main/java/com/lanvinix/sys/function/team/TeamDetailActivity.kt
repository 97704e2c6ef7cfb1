/*
 * Shows the details of one group, or of one salesman, identified by a groupId taken from the
 * launching intent. The isTeam flag picks the title and decides whether the team-only views are
 * made visible. The gear icon opens TeamSettingDialog, and dismissing that dialog fetches the
 * details again. requestContent performs the fetch and copies each returned field into its text
 * view.
 */
package com.lanvinix.sys.function.team

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lanvinix.sys.R
import com.lanvinix.sys.function.team.bean.GroupDetailResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.LoadingCallback

import kotlinx.android.synthetic.main.activity_team_detail.*

import me.dormevel.kilebaselibrary.BaseActivity
import me.dormevel.kilebaselibrary.ktext.visible

class TeamDetailActivity : BaseActivity() {
    private var brandCode = ""
    var isTeam = true
    var groupId = ""
    companion object {
        /**
         * The extra keys written here must match the ones read in onCreate.
         */
        fun startIntent(context: Context, groupId: String, isTeam: Boolean) {
            val intent = Intent(context, TeamDetailActivity::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("isTeam", isTeam)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_detail)
        // When the extras are missing, isTeam falls back to true and groupId to an empty string.
        isTeam = intent.getBooleanExtra("isTeam", true)
        groupId = intent.getStringExtra("groupId") ?: ""
        init()
        initData()
    }

    private fun init() {
        titleBar.setBackClickListener(this)
        titleBar.setTitleText(if (isTeam) "团队详情" else "业务员详情")
        titleBar.setRightImageResource(R.drawable.ic_setting)
        titleBar.setRightImageListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Reload the details once the settings dialog is closed
                TeamSettingDialog.newInstance(groupId, isTeam).let { it ->
                    it.setOnDismissListener { requestContent() }
                    it.show(supportFragmentManager, "")
                }
            }
        })
        // The team-only views are made visible only for a team; for a salesman they keep the
        // visibility declared in the layout.
        if (isTeam) {
            viewTeam.visible()
            llTeam.visible()
        }
    }

    private fun initData() {
        requestContent()
    }

    /**
     * Each call, on opening the screen and after every dialog dismissal, shows a loading indicator
     * through LoadingCallback. On success it overwrites all nine text fields with the response
     * values exactly as received.
     */
    fun requestContent() {
        OkGo.get<GroupDetailResponse>(UrlManager.groupDetail)
            .params("groupId", groupId)
            .execute(object : LoadingCallback<GroupDetailResponse>(mContext) {
                override fun onSuccess(response: Response<GroupDetailResponse>) {
                    val detailBean = response.body()
                    tvActiveTerminalNum.text = detailBean.activeTerminalNum
                    tvContactPhoneNum.text = detailBean.contactPhoneNum
                    tvContributionIncome.text = detailBean.contributionIncome
                    tvDevelopChannelNum.text = detailBean.developChannelNum
                    tvJoinTime.text = detailBean.joinTime
                    tvName.text = detailBean.groupName
                    tvStatus.text = detailBean.statusName
                    tvTerminalTotalNum.text = detailBean.terminalTotalNum
                    tvTotalTradeSum.text = detailBean.totalTradeSum
                }

            })
    }
}
