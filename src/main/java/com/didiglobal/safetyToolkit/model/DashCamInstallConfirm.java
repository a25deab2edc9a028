package com.didiglobal.safetyToolkit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The dash cam install push: the popup's title and buttons, and the page opened once confirmed. */
public class DashCamInstallConfirm implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("confirm")
    public String confirm;

    @SerializedName("cancel")
    public String cancel;

    @SerializedName("url")
    public String url;
}
