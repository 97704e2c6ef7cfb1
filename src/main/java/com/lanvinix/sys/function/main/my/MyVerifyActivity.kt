/*
 * Collects real-name verification details from seven input fields, sends a verification code to
 * the entered contact phone, and submits everything as one JSON post. Tapping the code button
 * starts a coroutine countdown that keeps the button disabled for about a minute. The countdown
 * Job is kept in a field so that onDestroy can cancel it. Submitting builds a MyVerifyRaw through
 * prepareData and posts it. On a SUCCESS reply the screen sets RESULT_OK, refreshes the login
 * token and closes.
 */
package com.lanvinix.sys.function.main.my

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.lanvinix.sys.R
import com.lanvinix.sys.common.SysCommonUtils
import com.lanvinix.sys.function.main.my.bean.MyVerifyRaw
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.manager.login.LoginMgr
import com.lanvinix.sys.net.LoadingCallback
import kotlinx.android.synthetic.main.activity_my_verify.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.dormevel.kilebaselibrary.BaseActivity

class MyVerifyActivity : BaseActivity() {

    companion object {
        fun startIntent(context: Context) {
            val intent = Intent(context, MyVerifyActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_verify)
        init()
        initData()
    }

    private fun init() {
        titleBar.setBackClickListener(this)
        titleBar.setTitleText("实名认证")
        // 提交
        tvCommit.setOnClickListener { requestCommit() }
        // 获取验证码
        tvGetCode.setOnClickListener {
            SysCommonUtils.getVerificationCode(mContext, etContactPhone.text.toString())
            // The loop runs 60 ticks one second apart and switches to the main thread for each
            // view update. At time 0 the label reads "60秒后重发" and at time 58 it reads "2秒后重发". At
            // time 59 (60 - 59 = 1) the button is enabled again and its label restored, so the
            // wait is about 59 seconds. The button stays disabled during the count, so a second
            // tap cannot start an overlapping countdown.
            countdown = GlobalScope.launch {
                for (time in 0..59) {
                    withContext(Dispatchers.Main) {
                        if (60 - time <= 1) {
                            tvGetCode.isEnabled = true
                            tvGetCode.text = "获取验证码"
                        } else {
                            tvGetCode.isEnabled = false
                            tvGetCode.text = "${60 - time}秒后重发"
                        }
                    }
                    delay(1000)
                }
            }
        }
    }

    private fun requestCommit() {
        val raw = MyVerifyRaw()
        prepareData(raw)

        OkGo.post<Any>(UrlManager.realNameAuthentication)
            .upJson(GsonUtils.toJson(raw))
            .execute(object : LoadingCallback<Any>(mContext) {
                override fun onSuccess(response: com.lzy.okgo.model.Response<Any>) {
                    // The body is read as a map, and a missing code or desc becomes an empty
                    // string. A reply without a code therefore falls to the else branch and shows
                    // desc.
                    val code = (response.body() as Map<*, *>)["code"] as String? ?: ""
                    val msg = (response.body() as Map<*, *>)["desc"] as String? ?: ""
                    if (code == "SUCCESS") {
                        ToastUtils.showShort("实名认证成功")
                        setResult(Activity.RESULT_OK)
                        LoginMgr.getInstance().refreshToken()
                        finish()
                    } else {
                        ToastUtils.showShort(msg)
                    }
                }
            })
    }

    /**
     * Copies each field's current text as typed, with no trimming or empty check, so any
     * validation comes back only through the server's reply.
     */
    private fun prepareData(raw: MyVerifyRaw) {
        raw.setRealName(etRealName.text.toString())
        raw.setIdentityNo(etIdentityNo.text.toString())
        raw.setContactPhone(etContactPhone.text.toString())
        raw.setCodeKey(etCodeKey.text.toString())
        raw.setAccountBankNo(etAccountBankNo.text.toString())
        raw.setBankName(etBankName.text.toString())
        raw.setBankPhone(etBankPhone.text.toString())
    }

    private fun initData() {

    }

    /** The code button's countdown, stopped when the screen is destroyed. */
    private var countdown: Job? = null

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the loop at its next delay or main-thread switch, so no view update
        // runs after the screen is gone.
        countdown?.cancel()
    }

}
