/*
 * Checked exception for a failed login that also records which login type failed, for delivery
 * through LoginCallbacks.onLoginFailure.
 */
package com.lanvinix.sys.manager.login;

/**
 * 登录异常
 */

public class LoginException extends Exception {

    /**
     * Set only by the constructors, with no setter.
     */
    private String loginType;

    public LoginException(String message, String loginType) {
        super(message);
        this.loginType = loginType;
    }

    public LoginException(String message, Throwable cause, String loginType) {
        super(message, cause);
        this.loginType = loginType;
    }

    public String getLoginType() {
        return loginType;
    }
}
