/*
 * Fills the user's account tab: it wires the menu rows and registers with LoginMgr, then fetches
 * group info to fill the income, name and tag views. The fetch repeats each time the tab becomes
 * visible and after each successful login reported through LoginCallbacks. The registration is
 * undone in onDestroy. The verify row queries the real-name record and opens one of two screens
 * depending on the returned code, while logout clears the session and AgentWeb's disk cache before
 * showing login.
 */
package com.lanvinix.sys.function.main.home

import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.just.agentweb.AgentWebConfig
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lanvinix.sys.R
import com.lanvinix.sys.function.login.LoginActivity
import com.lanvinix.sys.function.login.bean.LoginResponse
import com.lanvinix.sys.function.main.bean.UserGroupInfoReseponse
import com.lanvinix.sys.function.main.bean.VerifyBean
import com.lanvinix.sys.function.main.my.MyAddressActivity
import com.lanvinix.sys.function.main.my.MyMessageActivity
import com.lanvinix.sys.function.main.my.MyProfileActivity
import com.lanvinix.sys.function.main.my.MyVerifyActivity
import com.lanvinix.sys.function.main.my.VerifyCompleteActivity
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.manager.login.LoginCallbacks
import com.lanvinix.sys.manager.login.LoginException
import com.lanvinix.sys.manager.login.LoginMgr
import com.lanvinix.sys.net.BaseJsonCallback

import kotlinx.android.synthetic.main.fragment_my.view.*

import me.dormevel.kilebaselibrary.BaseFragment
import me.dormevel.kilebaselibrary.view.TitleBar

class MyFragment : BaseFragment(), LoginCallbacks {

    override fun getViewID(): Int = R.layout.fragment_my

    /**
     * initView must run first, because it calls requireView and registers the login callback that
     * later triggers requestData.
     */
    override fun init() {
        initView()
        requestData()
    }

    override fun onVisible() {
        super.onVisible()
        requestData()
    }

    /**
     * Each call sends a new GET with no de-duplication, so overlapping calls each update the
     * views, and the last response to arrive wins.
     */
    private fun requestData() {
        OkGo.get<UserGroupInfoReseponse>(UrlManager.userGroupInfo)
            .execute(object : BaseJsonCallback<UserGroupInfoReseponse>() {
                override fun onSuccess(response: Response<UserGroupInfoReseponse>) {
                    // The tab's view may be gone by the time the answer comes
                    if (view == null) return
                    val reseponse: UserGroupInfoReseponse = response.body()
                    val dataList = reseponse.dataList
                    // the last entry holds the total income shown in the header; with no entries
                    // no amount shows
                    val bean = dataList.lastOrNull()

                    // The span is built in two parts: the label in color_333333, then the amount
                    // in color_0271fe. create() applies it to tvIncome, so an income of "120.00"
                    // reads "总收益  120.00", and a missing entry leaves just the label.
                    val span = SpanUtils.with(requireView().findViewById(R.id.tvIncome))
                        .append("总收益  ")
                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_333333))

                    span.append(bean?.income ?: "")
                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_0271fe))
                        .create()

                    requireView().tvName?.text = reseponse.name.toString()
                    requireView().tvTag?.text = reseponse.groupName
                }

                // On failure only the income label and name are reset; tvTag keeps whatever the
                // last successful response set.
                override fun onError(response: Response<UserGroupInfoReseponse>?) {
                    super.onError(response)
                    if (view == null) return
                    requireView().tvIncome?.text = "总收益"
                    requireView().tvName?.text = ""
                }
            })
    }

    /**
     * A code of "success" means a verified record exists, so its realName and identityNo are
     * passed to VerifyCompleteActivity. Any other code opens the verification form. No view check
     * is needed because only mContext is used.
     */
    private fun requestVerify() {
        OkGo.get<VerifyBean>(UrlManager.queryMyRealNameInfo)
            .execute(object : BaseJsonCallback<VerifyBean>() {
                override fun onSuccess(response: Response<VerifyBean>) {
                    val bean: VerifyBean = response.body()
                    if (bean.code == "success") {
                        VerifyCompleteActivity.startIntent(mContext, bean.content.realName, bean.content.identityNo)
                    } else {
                        MyVerifyActivity.startIntent(mContext)
                    }
                }
            })
    }


    private fun initView() {
        requireView().findViewById<TitleBar>(R.id.titleBar)
            .setTitleText("我的")

        // Logging out and clearing the web cache both happen before the login screen is started.
        requireView().llExit.setOnClickListener {

            LoginMgr.getInstance().logout()
            AgentWebConfig.clearDiskCache(context);
            LoginActivity.startIntent(mContext)

        }

        requireView().clUser.setOnClickListener {
            MyProfileActivity.startIntent(mContext)
        }
        requireView().llVerify.setOnClickListener {
            requestVerify()
        }

        // The policy, order, password and card entries only show a "开发中" toast.
        requireView().findViewById<LinearLayout>(R.id.llPolicy)
            .setOnClickListener { ToastUtils.showShort("开发中") }

        requireView().findViewById<LinearLayout>(R.id.llMessage)
            .setOnClickListener {
                MyMessageActivity.startIntent(mContext)
            }

        requireView().findViewById<LinearLayout>(R.id.llMyOrder)
            .setOnClickListener {
                ToastUtils.showShort("开发中")
            }
        requireView().findViewById<LinearLayout>(R.id.llVersion)
            .setOnClickListener {
                // The version row shows the app_version_tip string resource rather than reading a
                // version at runtime.
                ToastUtils.showShort(R.string.app_version_tip)
            }
        requireView().findViewById<LinearLayout>(R.id.llAddress)
            .setOnClickListener {
                MyAddressActivity.startIntent(mContext)
            }
        requireView().findViewById<LinearLayout>(R.id.llPassword)
            .setOnClickListener { ToastUtils.showShort("开发中") }

        requireView().findViewById<TextView>(R.id.tvCard)
            .setOnClickListener { ToastUtils.showShort("开发中") }

        // This registration pairs with the removal in onDestroy; without that removal LoginMgr
        // would keep a reference to the destroyed fragment and call requestData on it.
        LoginMgr.getInstance().addLoginCallBacks(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        LoginMgr.getInstance().removeLoginCallBacks(this)
    }


    /**
     * Login failure and cancel are deliberately no-ops; only onLoginSuccess refreshes the tab.
     */
    override fun onLoginFailure(e: LoginException?) {

    }

    override fun onLoginSuccess(loginResponse: LoginResponse?) {
        requestData()
    }

    override fun onLoginCancel() {

    }
}
