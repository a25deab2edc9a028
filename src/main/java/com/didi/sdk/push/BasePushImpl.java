package com.didi.sdk.push;

/**
 * One version of the push connection over the push library: each version passes the connection
 * and requests to the library in its own form; what a version doesn't support does nothing.
 */
abstract class BasePushImpl {

    protected final Push push;

    BasePushImpl(Push push) {
        this.push = push;
    }

    public void configure(ConnConfig param) {
    }

    public void startConnection(PushMessage param) {
    }

    public int sendRequest(PushRequest param, RequestCallback callback) {
        return PushClient.STATE_NOT_CONNECTED;
    }

    public void setBusinessType(int businessType) {
    }

    public void onAppEvent(int event, int type) {
    }

    public int detectLocalIPStack() {
        return 1;
    }

    public void setDebugMode(int mode) {
    }
}
