/*
 * Gson model of an unmatch reply holding one message, unmatched_msg, under data; the data object
 * is named blackMsg here, and both it and the message are null when absent.
 */
package com.didi.gsui.orderflow.tripendv2.entity;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

public final class UnmatchResponse extends NBaseResponse {
    @SerializedName("data")
    private UnmatchData blackMsg;

    public final UnmatchData getBlackMsg() {
        return blackMsg;
    }

    public static final class UnmatchData {
        @SerializedName("unmatched_msg")
        private String unmatched_msg;

        public final String getUnmatchedMsg() {
            return unmatched_msg;
        }
    }
}
