package com.didi.map.sug.business.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A place-search reply that carries no data: only its error number, 0 on success.
 */
public class HttpResultBase implements Serializable {
    @SerializedName("errno")
    public int errno;

    @Override
    public String toString() {
        return "HttpResultBase{errno=" + errno + "}";
    }
}
