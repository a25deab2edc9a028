/*
 * Wait countdown and its title texts, read under bargain_info into BargainOptionsHolder; waitTime
 * is a boxed Integer, so it stays null when the key is missing.
 */
package com.didiglobal.driver.order.broad.model;

import com.google.gson.annotations.SerializedName;

/**
 * 等待报价信息。
 */
public final class WaitInfo {

    @SerializedName("wait_time")
    private Integer waitTime;

    @SerializedName("wait_title")
    private String waitTitle;

    @SerializedName("wait_subtitle")
    private String waitSubtitle;

    public final Integer getWaitTime() {
        return waitTime;
    }

    public final String getWaitTitle() {
        return waitTitle;
    }

    public final String getWaitSubtitle() {
        return waitSubtitle;
    }
}
