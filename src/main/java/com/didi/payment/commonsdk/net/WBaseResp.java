package com.didi.payment.commonsdk.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The wallet server's reply envelope: errno 0 is success, errmsg tells the failure. */
public class WBaseResp implements Serializable {

    @SerializedName("errno")
    private int errno;

    @SerializedName("errmsg")
    private String errmsg;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    /** Whether the request succeeded (errno 0). */
    public boolean isValid() {
        return errno == 0;
    }

    /** Marks this reply as a failed request (no reply from the server). */
    public WBaseResp onRequestFail() {
        errno = -1;
        return this;
    }
}
