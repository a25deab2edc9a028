/*
 * Holds upload parameters: session ID, business type, extra string pairs and a quality value that
 * starts at 100. Code, message and data have getters but no setters here, so within this class
 * they stay at 0 and null.
 */
package com.didi.safety.god.manager;

import java.util.Map;

public class UploadParams {

    private String sessionId;
    private String bizType;
    private Map<String, String> extras;
    private int quality = 100;
    private int code;
    private String message;
    private String data;

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getBizType() {
        return bizType;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public int getQuality() {
        return quality;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
