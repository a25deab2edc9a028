package com.didiglobal.pay.paysecure.net.pojo.response;

/** The data of the password check's response: the token of a right password. */
public final class VerifyPwdResponse extends BaseData {

    private String token;

    public final String getToken() {
        return token;
    }
}
