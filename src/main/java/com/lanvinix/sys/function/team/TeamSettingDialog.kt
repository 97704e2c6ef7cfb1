/*
 * Edits one group's settings in a dialog. On creation it fetches the settings for the groupId
 * argument, shows the name, the contact phone and a choice list of statuses, and keeps the fetched
 * object in currentData. Saving copies the edited phone and the first selected status into that
 * same object, posts it back as JSON and closes the dialog on success. The title depends on the
 * isTeam flag, and newInstance sets both arguments.
 */
package com.lanvinix.sys.function.team

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lanvinix.sys.R
import com.lanvinix.sys.base.BaseDialogFragment
import com.lanvinix.sys.base.adapter.ChoiceAdapter
import com.lanvinix.sys.base.bean.TabBean
import com.lanvinix.sys.function.team.bean.GroupSetRawResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.BaseJsonCallback
import com.lanvinix.sys.net.LoadingCallback

import me.dormevel.kilebaselibrary.view.recyclerview.SpacesItemDecoration

class TeamSettingDialog: BaseDialogFragment() {
    private lateinit var choiceAdapter: ChoiceAdapter
    private var groupId = ""
    /**
     * Holds the last fetched settings; it stays null until requestSetting succeeds, so saving
     * before then skips the field updates in requestSave.
     */
    private var currentData:GroupSetRawResponse?=null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        groupId = arguments?.getString("groupId") ?: ""
        // Comparing with true treats missing arguments as false.
        if (arguments?.getBoolean("isTeam",false) == true) {
            setTitle("团队设置")
        } else {
            setTitle("业务员设置")
        }
        setPositive("保存",View.OnClickListener {
            requestSave()
        })
        setNegative("关闭",View.OnClickListener {
            dialog?.cancel()
        })
        choiceAdapter = ChoiceAdapter()
        choiceAdapter.bindToRecyclerView(requireView().findViewById(R.id.rvStatus))

        val spacesItemDecoration = SpacesItemDecoration(
            activity,
            LinearLayoutManager.VERTICAL
        )
        spacesItemDecoration.setParam(
            R.color.color_00000000,
            spacesItemDecoration.dip2px(13.5F)
        )
        requireView().findViewById<RecyclerView>(R.id.rvStatus).addItemDecoration(spacesItemDecoration)

        // This runs after the adapter is bound, because its success handler fills choiceAdapter.
        requestSetting()

    }

    private fun requestSave() {
        currentData?.contactPhoneNum = requireView().findViewById<EditText>(R.id.etContactPhoneNum).text.toString()
        // Only the first selected choice is kept; with none selected, the status becomes null.
        currentData?.nowStatusInfo=choiceAdapter.getSelectedData().map {
            val nowStatusInfoBean = GroupSetRawResponse.NowStatusInfoBean()
            nowStatusInfoBean.code=it.id
            nowStatusInfoBean.name=it.title
            nowStatusInfoBean
        }.firstOrNull()
        OkGo.post<GroupSetRawResponse>(UrlManager.saveGroupSet)
            .upJson(GsonUtils.toJson(currentData))
            .execute(object :BaseJsonCallback<GroupSetRawResponse>() {
                override fun onSuccess(response: Response<GroupSetRawResponse>) {
                    ToastUtils.showShort("保存成功")
                    dialog?.cancel()
                }
            })
    }

    private fun requestSetting() {
        OkGo.get<GroupSetRawResponse>(UrlManager.getGroupSetDTO)
            .params("groupId",groupId)
            .execute(object :LoadingCallback<GroupSetRawResponse>(activity) {
                override fun onSuccess(response: Response<GroupSetRawResponse>) {
                    // The dialog may be closed by the time the answer comes
                    if (view == null) return
                    val body = response.body()
                    currentData=body
                    requireView().findViewById<TextView>(R.id.tvName)?.text=body.groupName
                    requireView().findViewById<EditText>(R.id.etContactPhoneNum)?.setText(body.contactPhoneNum)
                    // Builds one choice per status, selected where its code equals the current
                    // status code: statuses A and B with current status B give [A off, B on].
                    val tabBeanList = body.statusInfoList.map {
                        TabBean(it.code, it.name, body.nowStatusInfo.code == it.code)
                    }.toCollection(ArrayList())
                    choiceAdapter.setNewData(tabBeanList)

                }
            })
    }


    companion object {
        /**
         * The keys here must match those read in onViewCreated.
         */
        fun newInstance(groupId: String, team:Boolean):TeamSettingDialog {
            val dialog = TeamSettingDialog()
            val bundle = Bundle()
            bundle.putString("groupId",groupId)
            bundle.putBoolean("isTeam",team)
            dialog.arguments=bundle
            return dialog
        }
    }
    /**
     * The views looked up by id (rvStatus, tvName, etContactPhoneNum) come from this layout.
     */
    override fun getContentLayout(): Int {
        return R.layout.dialog_team_setting
    }
}
