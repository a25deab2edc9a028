/*
 * Stand-in for the IM SDK's send callback (the maker's IM library, not served): the state of a
 * message being sent.
 */
package com.didi.beatles.im.access.callback;

public interface IMAccessSendMessageCallback {
    void onSendStatusChanged(int statusCode, String virtualMsgId, String imErrorMsg);
}
