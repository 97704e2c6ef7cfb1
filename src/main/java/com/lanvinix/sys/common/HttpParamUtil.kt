package com.lanvinix.sys.common

import com.lzy.okgo.model.HttpParams
import com.lanvinix.sys.manager.login.LoginMgr

class HttpParamUtil {
    companion object {
        /**
         * Builds a new HttpParams on each call from the current login token, with app_tag always
         * "0".
         */
        fun getDefaultParam(): HttpParams {
            // The raw token: the url built from these params encodes each value once
            val params = HttpParams("token", LoginMgr.getInstance().getToken())
            params.put("app_tag", "0")
            return params
        }
    }
}
