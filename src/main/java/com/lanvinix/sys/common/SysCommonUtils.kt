/*
 * Asks the server for a verification code. It sends a GET to UrlManager.getVerificationCode with
 * the number as the phoneNum parameter and shows a toast once the response succeeds.
 */
package com.lanvinix.sys.common

import android.content.Context

import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lanvinix.sys.function.login.bean.GetVerificationCodeResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.BaseJsonCallback

class SysCommonUtils {

    companion object {
        /**
         * Returns nothing to the caller, and only the success case is overridden here.
         */
        fun getVerificationCode(context: Context, phoneNum: String) {
            OkGo.get<GetVerificationCodeResponse>(UrlManager.getVerificationCode)
                .params("phoneNum", phoneNum)
                .execute(object : BaseJsonCallback<GetVerificationCodeResponse>() {
                    override fun onSuccess(response: Response<GetVerificationCodeResponse>?) {
                        ToastUtils.showShort("验证码发送成功")
                    }
                })
        }
    }
}
