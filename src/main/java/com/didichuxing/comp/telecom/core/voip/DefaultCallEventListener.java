/*
 * Gives every callback of TelecomSdk.CallEventListener an empty body. Because the class is public
 * and not final, a subclass can override only the callbacks it needs and keep the empty ones for
 * the rest.
 */
package com.didichuxing.comp.telecom.core.voip;

import com.didichuxing.comp.telecom.core.TelecomSdk;
import com.didichuxing.comp.telecom.core.request.model.CallListModel;
import com.didichuxing.comp.telecom.core.request.model.CallMethodItem;

/**
 * The listener a call config gets when the app sets none: it hears the call events and does
 * nothing with them.
 */
public class DefaultCallEventListener implements TelecomSdk.CallEventListener {

    /**
     * The six state callbacks, from started to canceled, match CallState's six values by name.
     */
    @Override
    public void onCallStarted(String callType, String backupChannel, VoipCallModel callModel) {
    }

    @Override
    public void onCallRinging(String callType, String backupChannel, VoipCallModel callModel) {
    }

    @Override
    public void onCallAnswered(String callType, String backupChannel, VoipCallModel callModel) {
    }

    @Override
    public void onCallHangup(String callType, String backupChannel, VoipCallModel callModel) {
    }

    /**
     * Only the failure callback carries a code; here it is dropped with the rest.
     */
    @Override
    public void onCallFailed(String callType, String backupChannel, String code, VoipCallModel callModel) {
    }

    @Override
    public void onCallCanceled(String callType, String backupChannel, VoipCallModel callModel) {
    }

    @Override
    public void onCallEnd() {
    }

    /**
     * Errors sent here are discarded, so an app that needs them must set its own listener.
     */
    @Override
    public void onError(String action, String code, String msg) {
    }

    @Override
    public void onMuteChanged(boolean mute) {
    }

    /**
     * The answered flag, action and used channel are all ignored.
     */
    @Override
    public void onCallResult(boolean realAnswered, String action, String usedChannel, VoipCallModel callModel) {
    }

    @Override
    public void onCallAction(String action, String callType, String backupChannel, VoipCallModel callModel) {
    }

    @Override
    public void onCallList(CallListModel callListModel) {
    }

    /**
     * Unlike the state callbacks, this one gets a CallMethodItem and no call type or channel.
     */
    @Override
    public void onCallMethod(CallMethodItem methodItem, VoipCallModel callModel) {
    }
}
