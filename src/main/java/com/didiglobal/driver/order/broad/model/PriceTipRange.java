/*
 * Price limits and their tip texts for driver price changes, kept as the strings Gson parsed.
 * BargainOptionChecker.hasOptionWithAmount requires an instance to be present as the popup
 * threshold info.
 */
package com.didiglobal.driver.order.broad.model;

import com.google.gson.annotations.SerializedName;

/**
 * 司机底价限制描述
 */
public final class PriceTipRange {
    @SerializedName("max_price")
    private String maxPrice;

    @SerializedName("max_tips")
    private String maxTips;

    @SerializedName("min_price")
    private String minPrice;

    @SerializedName("min_tips")
    private String minTips;

    public final String getMaxPrice() {
        return maxPrice;
    }

    public final String getMaxTips() {
        return maxTips;
    }

    public final String getMinPrice() {
        return minPrice;
    }

    public final String getMinTips() {
        return minTips;
    }
}
