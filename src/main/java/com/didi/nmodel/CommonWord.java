package com.didi.nmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A quick reply of the serving chat: the text its button shows and the text it sends. */
public class CommonWord implements Serializable {
    @SerializedName("show_text")
    public String showText;
    @SerializedName("send_text")
    public String sendText;
}
