/*
 * Gson-mapped message with a text and a show reason, compared by value. equals and hashCode both
 * use msg and reason through null-safe Objects calls, so two instances with the same strings, or
 * with both fields null, are equal and have the same hash.
 */
package com.didiglobal.driver.home.component.message.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public final class AirportPushData implements Serializable {
    @SerializedName("msg")
    private String msg;

    @SerializedName("show_reason")
    private String reason;

    public final String getMsg() {
        return msg;
    }

    public final String getReason() {
        return reason;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AirportPushData)) return false;
        AirportPushData data = (AirportPushData) o;
        if (!Objects.equals(msg, data.msg)) return false;
        return Objects.equals(reason, data.reason);
    }

    @Override
    public int hashCode() {
        return Objects.hash(msg, reason);
    }
}
