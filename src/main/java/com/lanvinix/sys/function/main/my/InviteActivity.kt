/*
 * Lets a user register a new account with a phone number, an SMS verification code and a password,
 * in one of two invite modes. The caller passes the mode through startIntent as an Intent extra.
 * onCreate reads that extra before init, because init uses the mode to choose both the title and
 * the registration endpoint. The register button posts the form as JSON, and a successful response
 * closes the screen.
 */
package com.lanvinix.sys.function.main.my

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lanvinix.sys.R
import com.lanvinix.sys.common.SysCommonUtils
import com.lanvinix.sys.function.main.my.bean.InviteRegisterRaw
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.BaseJsonCallback
import kotlinx.android.synthetic.main.activity_invite.*
import me.dormevel.kilebaselibrary.BaseActivity

class InviteActivity : BaseActivity() {

    companion object {

        // 邀请业务员
        var MODE_SALE = 1
            private set

        // 邀请合伙人
        var MODE_COMPANY = 2
            private set

        /**
         * Stores the mode under the "mode" key, which onCreate reads back. init treats any value
         * other than MODE_SALE as company mode.
         */
        fun startIntent(context: Context, mode: Int) {
            val intent = Intent(context, InviteActivity::class.java)
            intent.putExtra("mode", mode)
            context.startActivity(intent)
        }
    }


    private var mMode = MODE_SALE


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite)
        // A missing extra falls back to MODE_SALE, so the salesman endpoint is used.
        mMode = intent.getIntExtra("mode", MODE_SALE)
        init()
        initData()
    }

    private fun init() {

        var url = ""
        var title = ""
        // Only an exact match with MODE_SALE picks the salesman URL. MODE_COMPANY, or any other
        // number such as 7, takes the company branch.
        if (mMode == MODE_SALE) {
            url = UrlManager.inviteSalesman
            title = "邀请业务员"
        } else {
            url = UrlManager.inviteCompany
            title = "邀请合伙人"
        }

        titleBar.setTitleText(title)
        titleBar.setBackClickListener(this)

        tvGetVerificationCode.setOnClickListener { SysCommonUtils.getVerificationCode(mContext, etPhone.text.toString()) }
        // The URL is fixed when init runs, but the field texts are read each time the button is
        // clicked. No local checks happen before posting. Only onSuccess is overridden here; it
        // shows a toast and finishes the activity.
        tvRegister.setOnClickListener {
            OkGo.post<String>(url)
                    .upJson(GsonUtils.toJson(InviteRegisterRaw(etPhone.text.toString(), etVerificationCode.text.toString(), etPassword.text.toString())))
                    .execute(object : BaseJsonCallback<String>() {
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
