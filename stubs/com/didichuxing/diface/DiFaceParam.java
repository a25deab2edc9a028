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

    private String companyUrl;
    private int sceneType;
    private String phone;
    private String extraData;

    public void setCompanyUrl(String companyUrl) {
        this.companyUrl = companyUrl;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
