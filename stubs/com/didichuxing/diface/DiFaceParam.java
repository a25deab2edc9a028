/*
 * Stand-in for the parameters of the maker's face verification SDK (not served, not rebuilt): the
 * session, business code and token that a face check is started with.
 */
package com.didichuxing.diface;

public class DiFaceParam {

    private String sessionId;
    private int bizCode;
    private String token;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getBizCode() {
        return bizCode;
    }

    public void setBizCode(int bizCode) {
        this.bizCode = bizCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
