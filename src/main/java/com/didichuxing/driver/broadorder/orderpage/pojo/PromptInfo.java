/*
 * Gson holder for a prompt: title, content, button text and speech text, plus a button link and
 * its text, which the field comment leaves out.
 */
package com.didichuxing.driver.broadorder.orderpage.pojo;

import com.google.gson.annotations.SerializedName;

public class PromptInfo {
    /**
     * title  标题
     * content  内容
     * btn_text  按钮文案
     * tts  播报文案
     */
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("btn_text")
    public String btn_text;
    @SerializedName("tts")
    public String tts;
    @SerializedName("btn_link")
    public String btn_link;
    @SerializedName("btn_link_text")
    public String btn_link_text;
}
