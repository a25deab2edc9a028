/*
 * Gson model of a titled FAQ list. Each item has a question, an answer, and two optional links,
 * cancel_rule and help_center, each made of display text and a URL.
 */
package com.didichuxing.driver.orderflow.tripend.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FaqDetail {
    @SerializedName("title")
    public String title;
    /**
     * Read from the JSON key "list"; null when the key is absent.
     */
    @SerializedName("list")
    public List<FaqItem> listItem;

    public static class FaqItem {
        @SerializedName("question")
        public String question;
        @SerializedName("answer")
        public String answer;
        @SerializedName("cancel_rule")
        public FaqLink cancelRule;
        @SerializedName("help_center")
        public FaqLink helpCenter;

        public static class FaqLink {
            @SerializedName("content")
            public String content;
            @SerializedName("url")
            public String url;
        }
    }
}
