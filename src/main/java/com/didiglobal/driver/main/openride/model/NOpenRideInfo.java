/*
 * A network response whose data block carries a title, a driver code and a source, each read from
 * the JSON key named in its annotation; toString renders the whole object as JSON.
 */
package com.didiglobal.driver.main.openride.model;

import com.didiglobal.driver.core.support.util.GsonUtil;
import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

public class NOpenRideInfo extends NBaseResponse {

    @SerializedName("data")
    public OpenRideDetail data;

    public class OpenRideDetail {

        @SerializedName("title")
        public String mTitle;

        @SerializedName("driverCode")
        public String mCode;

        @SerializedName("source")
        public String mSource;
    }

    @Override
    public String toString() {
        String ret = super.toString();
        // If Gson serialization throws, the parent's string taken just above is returned instead.
        try {
            ret = GsonUtil.getGson().toJson(this);
        } catch (Exception ignore) {
        }
        return ret;
    }
}
