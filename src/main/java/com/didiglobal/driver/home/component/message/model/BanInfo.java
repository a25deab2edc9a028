/*
 * Gson-mapped ban notice with a title and its colours, a ban status, time, reason, jump link,
 * global id and an int status. Unlike the other models here, it is not Serializable. equals and
 * hashCode compare by value through null-safe Objects calls.
 */
package com.didiglobal.driver.home.component.message.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class BanInfo {
    @SerializedName("title")
    private String title;

    /**
     * Boxed, so a missing ban_status stays null, while the primitive status field defaults to 0.
     */
    @SerializedName("ban_status")
    private Integer banStatus;

    @SerializedName("title_color")
    private String titleColor;

    /**
     * titleDarkColor is not part of equals or hashCode, so two notices that differ only in their
     * dark colour compare equal.
     */
    @SerializedName("title_dark_color")
    private String titleDarkColor;

    @SerializedName("ban_time")
    private String banTime;

    @SerializedName("reason")
    private String reason;

    @SerializedName("jump_link")
    private String jumpLink;

    @SerializedName("global_id")
    private String globalId;

    @SerializedName("status")
    private int status;

    public final String getTitle() {
        return title;
    }

    public final Integer getBanStatus() {
        return banStatus;
    }

    public final String getTitleColor() {
        return titleColor;
    }

    public final String getTitleDarkColor() {
        return titleDarkColor;
    }

    public final String getBanTime() {
        return banTime;
    }

    public final String getReason() {
        return reason;
    }

    public final String getJumpLink() {
        return jumpLink;
    }

    public final String getGlobalId() {
        return globalId;
    }

    public final int getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BanInfo)) return false;
        BanInfo banInfo = (BanInfo) o;
        if (!Objects.equals(title, banInfo.title)) return false;
        if (!Objects.equals(banStatus, banInfo.banStatus)) return false;
        if (!Objects.equals(titleColor, banInfo.titleColor)) return false;
        if (!Objects.equals(banTime, banInfo.banTime)) return false;
        if (!Objects.equals(reason, banInfo.reason)) return false;
        if (!Objects.equals(jumpLink, banInfo.jumpLink)) return false;
        if (!Objects.equals(globalId, banInfo.globalId)) return false;
        // status is an int, so Objects.equals boxes both values before comparing them.
        return Objects.equals(status, banInfo.status);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, banStatus, titleColor, banTime, reason, jumpLink, globalId, status);
    }
}
