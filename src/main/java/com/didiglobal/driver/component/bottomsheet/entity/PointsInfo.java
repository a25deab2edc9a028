/*
 * Maps the points section of a bottom-sheet payload through Gson keys: a title, a link, a card
 * entity to render, and a free-form log map. Title and link default to "" only when their keys are
 * missing.
 */
package com.didiglobal.driver.component.bottomsheet.entity;

import com.google.gson.annotations.SerializedName;

import com.didiglobal.xml2view.model.XCardEntity;

import org.jetbrains.annotations.Nullable;

import java.util.Map;

public final class PointsInfo {
    @SerializedName("points_title")
    @Nullable
    private String pointsTitle = "";

    @SerializedName("points_url")
    @Nullable
    private String pointsUrl = "";

    @SerializedName("card_detail")
    @Nullable
    private XCardEntity cardDetail;

    @SerializedName("points_log")
    @Nullable
    private Map<String, ? extends Object> pointsLog;

    @Nullable
    public final String getPointsTitle() {
        return this.pointsTitle;
    }

    @Nullable
    public final String getPointsUrl() {
        return this.pointsUrl;
    }

    @Nullable
    public final XCardEntity getCardDetail() {
        return this.cardDetail;
    }

    /**
     * The unchecked cast returns the same map instance Gson stored, not a copy, and null when
     * points_log is absent.
     */
    @Nullable
    public final Map<String, Object> getPointsLog() {
        return (Map<String, Object>) this.pointsLog;
    }
}
