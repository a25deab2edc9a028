/*
 * Gson-mapped passenger record: name, avatar_url, pid and oid are read from their JSON keys, while
 * active is transient, so Gson skips it and it stays at its default false after parsing.
 */
package com.didi.gsui.orderflow.tripendv2.entity;

import com.google.gson.annotations.SerializedName;

public final class PassengerInfo2 {

    @SerializedName("name")
    private String name;

    @SerializedName("avatar_url")
    private String avatarUrl;

    @SerializedName("pid")
    private String pid;

    @SerializedName("oid")
    private String oid;

    private transient boolean active;

    public final String getName() {
        return name;
    }

    public final String getPid() {
        return pid;
    }

    public final String getOid() {
        return oid;
    }

    public final boolean getActive() {
        return active;
    }
}
