/*
 * Gson-mapped trip-end feedback holding a score, title and text fields, plus good and bad tag
 * lists that getAllTags merges into one list.
 */
package com.didi.gsui.orderflow.tripendv2.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class TripEndFeedback {
    /**
     * A primitive, so it stays 0 when the JSON has no score key.
     */
    @SerializedName("score")
    private int score;
    @SerializedName("title")
    private String title;
    @SerializedName("feedbackContent")
    private String feedbackContent;
    @SerializedName("description")
    private String description;
    @SerializedName("badTags")
    private ArrayList<TagInfo2> badTags;
    @SerializedName("goodTags")
    private ArrayList<TagInfo2> goodTags;

    public final int getScore() {
        return score;
    }

    public final String getDescription() {
        return description;
    }

    public final String getTitle() {
        return title;
    }

    public final String getFeedbackContent() {
        return feedbackContent;
    }

    /**
     * Builds a fresh list on each call, with good tags first and then bad tags, and skips a null
     * list. With both lists null it returns an empty list, not null. Adding or removing items in
     * the result leaves the stored lists unchanged.
     */
    public final ArrayList<TagInfo2> getAllTags() {
        ArrayList<TagInfo2> tags = new ArrayList<>();
        if (goodTags != null) {
            tags.addAll(goodTags);
        }
        if (badTags != null) {
            tags.addAll(badTags);
        }
        return tags;
    }
}
