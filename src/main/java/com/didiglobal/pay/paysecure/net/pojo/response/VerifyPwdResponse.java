package com.didiglobal.pay.paysecure.net.pojo.response;

/** The data of the password check's response. */
public final class VerifyPwdResponse extends BaseData {
}
