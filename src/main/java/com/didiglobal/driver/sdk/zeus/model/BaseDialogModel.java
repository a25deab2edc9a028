package com.didiglobal.driver.sdk.zeus.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * What a dialog and a sheet share: title, banner, content, buttons, the routes opened as it shows,
 * whether it can be cancelled and its priority in the popup queue.
 */
public class BaseDialogModel implements Serializable {
    public String title;
    public String banner;
    public Content content;
    public DialogButtonData[] buttons;
    public String[] actions;
    public boolean cancel;
    public int priority;

    /** Something to show: a title, a banner, content or a button. */
    public boolean isValid() {
        return !TextUtils.isEmpty(title) || !TextUtils.isEmpty(banner)
                || (content != null && content.isValid()) || (buttons != null && buttons.length > 0);
    }

    /** Content rendered by type: "native" (text), "hm" (a Hummer page) or "xml" (an XML card). */
    public static class Content implements Serializable {
        public String type;
        public JsonObject extension;

        public boolean isValid() {
            return !TextUtils.isEmpty(type) && extension != null;
        }
    }

    /** A button: its text and the zeus actions that its click runs. */
    public static class DialogButtonData implements Serializable {
        public String text;
        public ZeusModel[] action;
    }
}
