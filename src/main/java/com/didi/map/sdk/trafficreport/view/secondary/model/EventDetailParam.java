/*
 * Holds the detail of one reported event as an immutable Serializable value: the point, its place
 * name, location type, event type and sub-type, remark and trust type. It is filled through
 * EventDetailParamBuilder's chained setters and fixed by build, which copies the builder's values
 * into a new EventDetailParam.
 */
package com.didi.map.sdk.trafficreport.view.secondary.model;

import com.didi.common.map.model.LatLng;

import java.io.Serializable;

/**
 * 上报事件的参数定义
 */
public class EventDetailParam implements Serializable {
    private final LatLng eventPoint;
    private final String reportLocName;
    /**
     * Numeric fields are Integer, so a value that was never set stays null and can be told apart
     * from 0.
     */
    private final Integer locType;
    private final Integer eventType;
    private final Integer eventSecType;
    private final String remark;
    private final Integer trustType;

    public LatLng getEventPoint() {
        return eventPoint;
    }

    public String getReportLocName() {
        return reportLocName;
    }

    public Integer getLocType() {
        return locType;
    }

    public Integer getEventType() {
        return eventType;
    }

    public Integer getEventSecType() {
        return eventSecType;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getTrustType() {
        return trustType;
    }

    /**
     * Takes a snapshot of the builder; changing the builder afterwards leaves this object as it
     * was.
     */
    public EventDetailParam(EventDetailParamBuilder builder) {
        this.eventPoint = builder.eventPoint;
        this.reportLocName = builder.reportLocName;
        this.locType = builder.locType;
        this.eventType = builder.eventType;
        this.eventSecType = builder.eventSecType;
        this.remark = builder.remark;
        this.trustType = builder.trustType;
    }

    public static class EventDetailParamBuilder {
        private LatLng eventPoint;
        private String reportLocName;
        private Integer locType;
        private Integer eventType;
        private Integer eventSecType;
        private String remark;
        private Integer trustType;

        public EventDetailParamBuilder setEventPoint(LatLng eventPoint) {
            this.eventPoint = eventPoint;
            return this;
        }

        public EventDetailParamBuilder setReportLocName(String reportLocName) {
            this.reportLocName = reportLocName;
            return this;
        }

        /**
         * Takes an int that is boxed on assignment, so this setter cannot reset locType to null;
         * the same holds for setType and setEventSecType.
         */
        public EventDetailParamBuilder setLocType(int locType) {
            this.locType = locType;
            return this;
        }

        /**
         * Fills eventType, even though the setter name leaves out the word event.
         */
        public EventDetailParamBuilder setType(int eventType) {
            this.eventType = eventType;
            return this;
        }

        public EventDetailParamBuilder setEventSecType(int eventSecType) {
            this.eventSecType = eventSecType;
            return this;
        }

        public EventDetailParamBuilder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        /**
         * Unlike the other numeric setters this one takes an Integer, so passing null leaves
         * trustType unset.
         */
        public EventDetailParamBuilder setTrustType(Integer trustType) {
            this.trustType = trustType;
            return this;
        }

        public EventDetailParam build() {
            return new EventDetailParam(this);
        }
    }
}
