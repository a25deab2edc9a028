/*
 * Holds the common status fields of a JSON response. Gson fills errno and errmsg from the matching
 * keys, while httpStatus is only set through its setter.
 */
package com.garvidor.didi.tnet;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NBaseResponse implements Serializable {
    public NBaseResponse() {
    }

    protected int httpStatus;
    /**
     * Starts at -1, so a body without an errno key leaves the value at -1.
     */
    @SerializedName("errno")
    protected int errno = -1;

    @SerializedName("errmsg")
    protected String errmsg;

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    @Override
    public String toString() {
        return "NBaseResponse{" +
                "errno=" + errno +
                ", errmsg='" + errmsg + '\'' +
                ", httpStatus=" + httpStatus +
                '}';
    }

    /**
     * This base implementation returns null for every url.
     */
    public List<String> autoResponseChecker(String url){
        return null;
    }
}
