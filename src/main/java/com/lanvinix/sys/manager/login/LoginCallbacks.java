/*
 * Listener contract for login outcomes, which LoginMgr implements itself and relays to registered
 * listeners.
 */
package com.lanvinix.sys.manager.login;

import com.lanvinix.sys.function.login.bean.LoginResponse;

/**
 * 登录回调
 */

public interface LoginCallbacks {

    void onLoginSuccess(LoginResponse loginResponse);

    void onLoginFailure(LoginException e);

    void onLoginCancel();
}
