/*
 * Listener notified by LoginMgr before it clears the logged-in session.
 */
package com.lanvinix.sys.manager.login;

/**
 * 退出登录回调
 */

public interface LogoutCallbacks {

    void onLogoutCallbacks();
}
