package com.didichuxing.comp.telecom.core.voip;

import com.didichuxing.comp.telecom.core.CallState;

/**
 * A VoIP call in progress: what the float view binds and the event handlers build messages for:
 * its id, where it stands, the local side's role and the call's model.
 */
public class VoipCall {
    private String callId;
    private CallState state;
    private int role;
    private VoipCallModel model;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public CallState getState() {
        return state;
    }

    public void setState(CallState state) {
        this.state = state;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public VoipCallModel getModel() {
        return model;
    }

    public void setModel(VoipCallModel model) {
        this.model = model;
    }
}
