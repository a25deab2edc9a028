/*
 * Data payload for the set-password reply, read from the token and fail_reason JSON keys.
 */
package com.didiglobal.pay.paysecure.net.pojo.response;

import com.google.gson.annotations.SerializedName;

public final class SetPwdResponse extends BaseData {

    private String token;

    @SerializedName("fail_reason")
    private String failReason;

    public final String getToken() {
        return token;
    }

    public final String getFailReason() {
        return failReason;
    }
}
