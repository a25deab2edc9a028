/*
 * Carries the common fields of an event report (source, user ID, didiVersion, order ID, scene type
 * and token) as an immutable, Serializable value. Callers fill an EventBasicParamBuilder through
 * chained setters and then call build, which copies the builder's current values into a new
 * EventBasicParam; the getters only read those copies.
 */
package com.didi.map.sdk.trafficreport.view.secondary.model;

import java.io.Serializable;

/**
 * 用于实体上报的一些公共参数封装，如来源、订单号、userId等
 */
public class EventBasicParam implements Serializable {
    private final int source;
    private final long userID;
    private final String didiVersion;
    private final String orderId;
    private final int sceneType;


    private final String token;

    public int getSource() {
        return source;
    }

    public long getUserID() {
        return userID;
    }

    public String getDidiVersion() {
        return didiVersion;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getSceneType() {
        return sceneType;
    }

    public String getToken() {
        return token;
    }

    /**
     * Copies every field from the builder at this moment, so later setter calls on the same
     * builder do not change an object already built.
     */
    public EventBasicParam(EventBasicParamBuilder builder) {
        this.source = builder.source;
        this.userID = builder.userID;
        this.didiVersion = builder.didiVersion;
        this.orderId = builder.orderId;
        this.sceneType = builder.sceneType;
        this.token = builder.token;
    }


    /**
     * Fields left unset keep Java defaults: 0 for source, userID and sceneType, and null for the
     * strings.
     */
    public static class EventBasicParamBuilder {
        private int source;
        private long userID;
        private String didiVersion;
        private String orderId;
        private int sceneType;

        private String token;

        public EventBasicParamBuilder setSource(int source) {
            this.source = source;
            return this;
        }

        public EventBasicParamBuilder setUserID(long userID) {
            this.userID = userID;
            return this;
        }

        public EventBasicParamBuilder setDidiVersion(String didiVersion) {
            this.didiVersion = didiVersion;
            return this;
        }

        public EventBasicParamBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public EventBasicParamBuilder setSceneType(int sceneType) {
            this.sceneType = sceneType;
            return this;
        }

        public EventBasicParamBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        /**
         * Each call returns a new object, so one builder can produce several params with different
         * values.
         */
        public EventBasicParam build() {
            return new EventBasicParam(this);
        }
    }
}
