package com.didi.map.sdk.trafficreport.contribution.model;

import com.didiglobal.driver.au.R;

/**
 * What became of a reported event; the server sends the code.
 */
public enum EventHandleStatus {
    IN_REVIEW(0, R.string.traffic_report_status_in_review),
    IN_FORCE(1, R.string.traffic_report_status_in_force),
    EXPIRED(2, R.string.traffic_report_status_expired),
    REJECTED(3, R.string.traffic_report_status_rejected);

    private final int code;
    private final int nameId;

    EventHandleStatus(int code, int nameId) {
        this.code = code;
        this.nameId = nameId;
    }

    public int getNameId() {
        return nameId;
    }

    /** The status for a server code, or null for an unknown one. */
    public static EventHandleStatus fromCode(Integer code) {
        for (EventHandleStatus status : values()) {
            if (code != null && status.code == code) {
                return status;
            }
        }
        return null;
    }
}
