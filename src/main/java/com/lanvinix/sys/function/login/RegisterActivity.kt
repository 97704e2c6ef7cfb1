/*
 * Runs the registration screen. One button asks the server for a verification code for the entered
 * phone. Another posts the phone, code and password as JSON to the register endpoint and closes
 * the screen on success. Each code request starts a coroutine countdown on the button that keeps
 * it disabled until the wait ends, and onDestroy cancels that coroutine.
 */
package com.lanvinix.sys.function.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lanvinix.sys.R
import com.lanvinix.sys.common.SysCommonUtils
import com.lanvinix.sys.function.main.my.bean.InviteRegisterRaw
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.BaseJsonCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.dormevel.kilebaselibrary.BaseActivity
import me.dormevel.kilebaselibrary.view.TitleBar

class RegisterActivity : BaseActivity() {

    companion object {
        fun startIntent(context: Context) {
            context.startActivity(Intent(context, RegisterActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        init()
        initData()
    }

    /** The code button's countdown, stopped when the screen is destroyed. */
    private var countdown: Job? = null

    override fun onDestroy() {
        super.onDestroy()
        // A GlobalScope job is not tied to the activity, so without this it would keep writing to
        // these views for up to a minute.
        countdown?.cancel()
    }

    private fun init() {
        findViewById<TitleBar>(R.id.titleBar).setTitleText("注册")
        findViewById<TitleBar>(R.id.titleBar).setBackClickListener(this)

        findViewById<TextView>(R.id.tvGetVerificationCode).setOnClickListener {
            // The countdown below starts right away, whether or not this request succeeds.
            SysCommonUtils.getVerificationCode(mContext, findViewById<EditText>(R.id.etPhone).text.toString())

            // 60-second countdown before the code can be requested again
            countdown = GlobalScope.launch {
                repeat(60) {
                    // Each tick switches to the main thread for the view updates, while the delay
                    // between ticks runs outside it.
                    withContext(Dispatchers.Main) {
                        // `it` runs from 0 to 59, so the label reads 60 down to 2. At it = 59 the
                        // remainder is 1, which re-enables the button and restores its text about
                        // 59 seconds after the tap.
                        if (60 - it <= 1) {
                            findViewById<TextView>(R.id.tvGetVerificationCode).isEnabled = true
                            findViewById<TextView>(R.id.tvGetVerificationCode).text = "获取验证码"
                        } else {
                            findViewById<TextView>(R.id.tvGetVerificationCode).isEnabled = false
                            findViewById<TextView>(R.id.tvGetVerificationCode).text = (60 - it).toString() + "秒后重发"
                        }
                    }
                    delay(1000)
                }
            }
        }

        findViewById<TextView>(R.id.tvRegister).setOnClickListener {
            // The body is an InviteRegisterRaw built from phone, verification code and password,
            // in that order, and serialized with Gson.
            OkGo.post<String>(UrlManager.register)
                .upJson(
                    GsonUtils.toJson(
                        InviteRegisterRaw(
                            findViewById<EditText>(R.id.etPhone).text.toString(),
                            findViewById<EditText>(R.id.etVerificationCode).text.toString(),
                            findViewById<EditText>(R.id.etPassword).text.toString())))
                .execute(object : BaseJsonCallback<String>() {
                    // Only success is handled here: a toast, then finish() closes this screen.
                    override fun onSuccess(response: Response<String>) {
                        ToastUtils.showShort("注册成功")
                        finish()
                    }
                })
        }
    }

    private fun initData() {

    }
}
