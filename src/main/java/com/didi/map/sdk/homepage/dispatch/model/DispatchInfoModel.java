/*
 * Gson response model: data.dispatchInfoList holds dispatch entries, each a message id paired with
 * a payload string.
 */
package com.didi.map.sdk.homepage.dispatch.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;
import java.util.List;

public class DispatchInfoModel extends NBaseResponse {
    @SerializedName("data")
    public DispatchData data;

    public static class DispatchData {

        @SerializedName("dispatchInfoList")
        public List<DispatchInfo> dispatchInfoList;
    }

    public static class DispatchInfo implements Serializable {

        /**
         * The payload stays an undecoded String; this model does not parse its contents.
         */
        @SerializedName("data")
        public String data;

        @SerializedName("msgId")
        public String msgId;
    }
}
