/*
 * Gson model of the reply envelope that RequestResultHandler reads: errno, errmsg and a data block
 * whose abilities object holds one result per request path; service is parsed but has no getter.
 */
package com.didiglobal.driver.analysis.http;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class AnalysisBffResponse implements Serializable {

    @SerializedName("errno")
    private int errno = -999;

    @SerializedName("errmsg")
    private String errmsg = "";

    @SerializedName("data")
    private BffData data;

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public BffData getData() {
        return data;
    }


    public static class BffData implements Serializable {

        @SerializedName("service")
        private JsonObject service;

        @SerializedName("abilities")
        private JsonObject abilities;

        public JsonObject getAbilities() {
            return abilities;
        }
    }

}
