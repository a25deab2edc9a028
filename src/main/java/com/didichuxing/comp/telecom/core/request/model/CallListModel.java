/*
 * Extends VoipCallModel with a CallList read from the JSON field "call_list".
 */
package com.didichuxing.comp.telecom.core.request.model;

import com.didichuxing.comp.telecom.core.voip.VoipCallModel;
import com.google.gson.annotations.SerializedName;

public final class CallListModel extends VoipCallModel {

    /**
     * Null when the JSON has no "call_list" field, so callers must check getCallList before
     * reading its items.
     */
    @SerializedName("call_list")
    private CallList callList;

    public final CallList getCallList() {
        return this.callList;
    }
}
