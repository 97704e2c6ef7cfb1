/*
 * Built field by field through setters and then sent as a request body. The class has no getters,
 * so nothing in the app reads the values back; they reach the server only by serialisation of the
 * fields.
 */
package com.lanvinix.sys.function.main.my.bean;

/**
 * Body of realNameAuthentication: identity, the contact phone with its SMS code, and the bank
 * account for payouts.
 */
public class MyVerifyRaw {
    private String realName;
    private String identityNo;
    private String contactPhone;
    private String codeKey;
    private String accountBankNo;
    private String bankName;
    /**
     * A separate field from contactPhone, so the phone tied to the bank account may differ from
     * the one that received the code.
     */
    private String bankPhone;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setCodeKey(String codeKey) {
        this.codeKey = codeKey;
    }

    public void setAccountBankNo(String accountBankNo) {
        this.accountBankNo = accountBankNo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankPhone(String bankPhone) {
        this.bankPhone = bankPhone;
    }
}
