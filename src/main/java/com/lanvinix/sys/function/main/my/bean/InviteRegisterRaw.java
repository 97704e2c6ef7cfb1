package com.lanvinix.sys.function.main.my.bean;

/**
 * Body of register / inviteSalesman / inviteCompany: the new user's phone, the SMS code sent to
 * it and the chosen password.
 */
public class InviteRegisterRaw {
    private String phone;
    private String verificationCode;
    private String password;

    public InviteRegisterRaw(String phone, String verificationCode, String password) {
        this.phone = phone;
        this.verificationCode = verificationCode;
        this.password = password;
    }
}
