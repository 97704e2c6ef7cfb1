package com.lanvinix.sys.function.login.bean;

import com.lanvinix.sys.manager.login.User;

/**
 * Answer of login, msgLogin and getInReturnToken: the user and the raw server token
 * (LoginMgr adds the "Bearer " prefix).
 */
public class LoginResponse {
    private User user;
    private String token;

    public User getUser() {
        return user;
    }

    public String getToken() {
        return token == null ? "" : token;
    }
}
