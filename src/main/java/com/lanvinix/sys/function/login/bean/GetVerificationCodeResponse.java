package com.lanvinix.sys.function.login.bean;

/**
 * Answer of getVerificationCode. The code goes out by SMS, so the answer carries nothing the app
 * reads; only success or failure matters.
 */
public class GetVerificationCodeResponse {
}
