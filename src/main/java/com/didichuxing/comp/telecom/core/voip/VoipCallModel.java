package com.didichuxing.comp.telecom.core.voip;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A call as the telecom requests and events carry it, named by its call id.
 */
public class VoipCallModel implements Serializable {

    @SerializedName("call_id")
    private String callId;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }
}
