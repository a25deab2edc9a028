/*
 * Gson model of comment tag configuration: a list of tags, each with a pid, a default score,
 * per-score feedback data, a version, UI and force-comment flags, a guide show limit and default
 * content. The selected tag and selected content are client-side state set through setters after
 * parsing, and Gson neither reads nor writes them.
 */
package com.didi.gsui.orderflow.tripendv2.entity;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.util.ArrayList;
import java.util.List;

public final class CommentTagResponse extends NBaseResponse {
    @SerializedName("data")
    private ArrayList<CommentTag> data;

    /**
     * Returns the parsed list itself; null when data is absent.
     */
    public final ArrayList<CommentTag> getData() {
        return data;
    }

    public static final class CommentTag {
        /**
         * 该tag对应的pid
         */
        @SerializedName("pid")
        private String pid;

        /**
         * 默认分数
         */
        @SerializedName("defaultScore")
        private final int defaultScore;

        /**
         * 各个score对应tag数据
         */
        @SerializedName("scores")
        private List<TripEndFeedback> scores;

        @SerializedName("version")
        private String version;

        /**
         * Integer flags rather than booleans: Gson reads them as numbers, and a missing key leaves
         * 0.
         */
        @SerializedName("isNewUI")
        private int isNewUI;

        /**
         * 是否强制评价
         */
        @SerializedName("isForceComment")
        private int isForceComment;

        /**
         * 引导显示最大次数
         */
        @SerializedName("guideShowMaxTime")
        private int guideShowMaxTime;

        /**
         * 默认content
         */
        @SerializedName("defaultContent")
        private String defaultContent;

        /**
         * transient keeps the user's choice out of Gson parsing and output.
         */
        private transient String selectedTag;

        private transient String selectedContent;

        /**
         * Gson uses this constructor, so defaultScore stays 5 when the JSON omits it.
         */
        public CommentTag() {
            defaultScore = 5;
        }

        public final int getGuideShowMaxTime() {
            return guideShowMaxTime;
        }

        public final int getIsForceComment() {
            return isForceComment;
        }

        public final int getIsNewUI() {
            return isNewUI;
        }

        public final String getPid() {
            return pid;
        }

        public final int getDefaultScore() {
            return defaultScore;
        }

        public final List<TripEndFeedback> getScores() {
            return scores;
        }

        public final String getVersion() {
            return version;
        }

        public final void setSelectedTag(String selectedTag) {
            this.selectedTag = selectedTag;
        }

        public final void setSelectedContent(String selectedContent) {
            this.selectedContent = selectedContent;
        }
    }
}
