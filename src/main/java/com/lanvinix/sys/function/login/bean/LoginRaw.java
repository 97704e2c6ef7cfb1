package com.lanvinix.sys.function.login.bean;

/**
 * Body of the password login: account (phone) and password.
 */
public class LoginRaw {
    private String user;
    private String password;

    public LoginRaw(String user, String password) {
        this.user = user;
        this.password = password;
    }
}
