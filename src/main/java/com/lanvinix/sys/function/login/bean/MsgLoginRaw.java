package com.lanvinix.sys.function.login.bean;

/**
 * Body of the SMS-code login: phone and the code received.
 */
public class MsgLoginRaw {
    private String phone;
    private String captcha;

    public MsgLoginRaw(String phone, String captcha) {
        this.phone = phone;
        this.captcha = captcha;
    }
}
