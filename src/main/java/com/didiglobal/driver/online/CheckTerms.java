/*
 * Describes a terms-confirmation prompt: whether to display it, its link, message and checkbox
 * text, its scene, and the dialog title and button labels.
 */
package com.didiglobal.driver.online;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

public class CheckTerms extends NBaseResponse {

    @SerializedName("display")
    public int display;

    @SerializedName("url")
    public String url;

    @SerializedName("message")
    public String message;


    @SerializedName("check_message")
    public String check_message;

    @SerializedName("confirm_scene")
    public String confirm_scene;
    @SerializedName("undefault_check")
    public int undefault_check;

    @SerializedName("title")
    public String title;
    @SerializedName("buttonCancelTitle")
    public String buttonCancelTitle;
    @SerializedName("buttonSureTitle")
    public String buttonSureTitle;
    @SerializedName("switch_new_confirm")
    public int switch_new_confirm;

    /**
     * True only for display == 1; 0, any other value, or an absent key (int default 0) means the
     * prompt is not shown.
     */
    public boolean isDisplay() {
        return this.display == 1;
    }
}
