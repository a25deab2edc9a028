/*
 * Stand-in for the IM SDK's chat parameters (the maker's IM library, not served): who talks to
 * whom in which session and business, as the chat screen is opened with them.
 */
package com.didi.beatles.im.module.entity;

public class IMBusinessParam {
    private String sceneKey;
    private long sessionId;
    private int businessId;
    private long selfUid;
    private long peerUid;
    private String secret;
    private String selfUserName;
    private String selfAvatarUrl;
    private String peerUserName;
    private String peerAvatarUrl;
    private String area;
    private boolean hasContactChannel;
    private String userId;
    private String orderId;
    private int sourceType;

    public void setSceneKey(String sceneKey) {
        this.sceneKey = sceneKey;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setSelfUid(long selfUid) {
        this.selfUid = selfUid;
    }

    public long getSelfUid() {
        return selfUid;
    }

    public void setPeerUid(long peerUid) {
        this.peerUid = peerUid;
    }

    public long getPeerUid() {
        return peerUid;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setSelfUserName(String selfUserName) {
        this.selfUserName = selfUserName;
    }

    public String getSelfUserName() {
        return selfUserName;
    }

    public void setSelfAvatarUrl(String selfAvatarUrl) {
        this.selfAvatarUrl = selfAvatarUrl;
    }

    public void setPeerUserName(String peerUserName) {
        this.peerUserName = peerUserName;
    }

    public String getPeerUserName() {
        return peerUserName;
    }

    public void setPeerAvatarUrl(String peerAvatarUrl) {
        this.peerAvatarUrl = peerAvatarUrl;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setHasContactChannel(boolean hasContactChannel) {
        this.hasContactChannel = hasContactChannel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
