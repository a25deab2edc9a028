package com.didiglobal.driver.online;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "auth_data" block of a set-online-status answer: the face check it asks for, and the
 * dialog to show with its buttons and their urls.
 */
public class NSetOnlineStatusData implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 1 when the driver must pass a face check. */
    @SerializedName("need_verify")
    public int need_verify;

    @SerializedName("faceCode")
    public String faceCode;

    @SerializedName("faceSessionId")
    public String faceSessionId;

    @SerializedName("dialog_msg")
    public String dialog_msg;

    @SerializedName("dialog_msg_desc")
    public String dialog_msg_desc;

    @SerializedName("btn_left")
    public String btn_left;

    @SerializedName("left_url")
    public String left_url;

    @SerializedName("btn_right")
    public String btn_right;

    @SerializedName("right_url")
    public String right_url;
}
