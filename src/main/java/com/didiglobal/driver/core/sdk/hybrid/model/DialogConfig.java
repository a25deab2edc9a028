/*
 * Reads a hybrid page's dialog request from JSON into public fields; absent string keys become
 * empty strings because optString returns "" for them.
 */
package com.didiglobal.driver.core.sdk.hybrid.model;

import org.json.JSONObject;

public class DialogConfig {
    public boolean reset;
    public String url;
    public String okButtonText;
    public String content;
    public String cancelButtonText;
    public String jsCallback;

    public DialogConfig(JSONObject jsonObject){
        // Only the integer 1 sets reset; an absent key or any other value gives false.
        reset = jsonObject.optInt("reset", 0) == 1;
        url = jsonObject.optString("url");
        okButtonText = jsonObject.optString("okButtonContent");
        cancelButtonText = jsonObject.optString("cancelButtonContent");
        content = jsonObject.optString("content");
        jsCallback = jsonObject.optString("jsCallback");
    }
}
