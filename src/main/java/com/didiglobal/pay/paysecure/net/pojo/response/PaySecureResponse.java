/*
 * Generic envelope for pay-secure replies: an error number, a message and a typed data payload
 * that Gson fills in.
 */
package com.didiglobal.pay.paysecure.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaySecureResponse<T> implements Serializable {

    private int errno;

    /**
     * Accepts either errMsg or errmsg as the JSON key.
     */
    @SerializedName(value = "errMsg", alternate = "errmsg")
    private String errmsg;

    private T data;

    /**
     * errno starts at -1, so a body without an errno field keeps -1 rather than 0.
     */
    public PaySecureResponse() {
        errno = -1;
    }

    public final int getErrno() {
        return errno;
    }

    public final String getErrmsg() {
        return errmsg;
    }

    public final T getData() {
        return data;
    }

}
