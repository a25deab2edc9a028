package com.didiglobal.driver.core.support.util.dialog.model;

import com.didiglobal.driver.core.support.nmodel.DriverRichInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The content of a rich dialog as the server sends it: a title, a body and up to three buttons.
 */
public class DialogRichInfo implements Serializable {
    @SerializedName("title")
    public DriverRichInfo mTitle;
    @SerializedName("body")
    public DriverRichInfo mBody;
    @SerializedName("buttons")
    public List<Button> mButtons;

    public static class Button implements Serializable {
        @SerializedName("text")
        public String mText;
        @SerializedName("action_id")
        public String mActionId;
        @SerializedName("link")
        public String mLink;
    }
}
