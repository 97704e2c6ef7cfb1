package com.lanvinix.sys.common

import com.lzy.okgo.model.HttpParams
import com.lanvinix.sys.manager.login.LoginMgr

import java.net.URLEncoder

class HttpParamUtil {
    companion object {
        /**
         * Builds a new HttpParams on each call from the current login token, with app_tag always
         * "0".
         */
        fun getDefaultParam(): HttpParams {
            val token = URLEncoder.encode(LoginMgr.getInstance().getToken(), "UTF-8")
            // URLEncoder encodes spaces as '+', the server expects %20
            val params = HttpParams("token", token.replace("+", "%20"))
            params.put("app_tag", "0")
            return params
        }
    }
}
