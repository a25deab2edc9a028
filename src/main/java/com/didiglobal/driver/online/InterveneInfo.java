package com.didiglobal.driver.online;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A server-sent intervene popup: title, content with color markup, and its option buttons.
 */
public class InterveneInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    public String title;

    /** Content text; may hold color markup for HtmlColorUtil. */
    @SerializedName("context")
    public String context;

    @SerializedName("popup_type")
    public int popup_type;

    @SerializedName("options")
    public List<InterveneOption> options;

    public static class InterveneOption implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("text")
        public String text;

        @SerializedName("url")
        public String url;

        /** 1 marks the positive option. */
        @SerializedName("type")
        public int type;

        @SerializedName("button_type")
        public int button_type;
    }
}
