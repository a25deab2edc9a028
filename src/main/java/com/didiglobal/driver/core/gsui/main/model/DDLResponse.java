/*
 * Gson-mapped body of the redirect lookup. It extends the base response that carries errno, and
 * DdlRedirector reads only data.landingPageLink from it.
 */
package com.didiglobal.driver.core.gsui.main.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;

public class DDLResponse extends NBaseResponse implements Serializable {

    @SerializedName("data")
    public DDLData data;

    /**
     * Non-static inner class, so each instance is tied to an enclosing DDLResponse.
     */
    public class DDLData implements Serializable {

        @SerializedName("landingPageLink")
        public String landingPageLink;

        @SerializedName("isNeedTopBanner")
        public int isNeedTopBanner;

        @SerializedName("isForceSkipDefaultIndexCheck")
        public int isForceSkipDefaultIndexCheck;
    }
}
