/*
 * Gson-mapped, serializable dashboard block with a title, its items from "menus", a link from
 * "jump_link" and a right-side text from "right_text".
 */
package com.didiglobal.driver.home.component.incomecard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class DashBoardData implements Serializable {
    /**
     * Defaults to "", so a missing key leaves an empty string rather than null; an explicit JSON
     * null still replaces it.
     */
    @SerializedName("title")
    private String title = "";

    /**
     * No default, so getItems returns null when "menus" is missing.
     */
    @SerializedName("menus")
    private List<DashBoardItem> dashBoardItems;

    @SerializedName("jump_link")
    private String walletEntryUrl = "";

    @SerializedName("right_text")
    private String rightText  = "";

    public final String getTitle() {
        return title;
    }

    public final  List<DashBoardItem> getItems() {
        return dashBoardItems;
    }

    public final  String getWalletEntryUrl() {
        return walletEntryUrl;
    }

    public final  String getRightText() {
        return rightText;
    }
}
