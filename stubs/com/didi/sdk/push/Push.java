/*
 * Stand-in for the native long-connection engine of the maker's push SDK (not served; its work is
 * done in a native library): a plain stand-in. It keeps what it is configured and asked to
 * connect with, has no server to connect to, so requests answer "not connected"; the local IP
 * stack is detected as the push client does.
 */
package com.didi.sdk.push;

public class Push {

    private int[] config = new int[0];
    private String token;
    private int businessType;
    private int debugMode;

    public void config(int... values) {
        config = values.clone();
    }

    public void startConnChannel(String token, int type, int code, String title, String content, byte[] extra) {
        this.token = token;
    }

    public int request(int type, byte[] extra, byte[] data, int tag, boolean encrypt) {
        return PushClient.STATE_NOT_CONNECTED;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void onAppEvent(int event, int type) {
    }

    public int localIPStackDetect() {
        return PushClient.getInstance().detectLocalIPStack();
    }

    public void setDebugMode(int mode) {
        debugMode = mode;
    }
}
