/*
 * One dashboard menu entry parsed by Gson, with an id, title, text, URL and status. Only the
 * status also has a setter, so it is the one field that can change after parsing.
 */
package com.didiglobal.driver.home.component.incomecard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class DashBoardItem implements Serializable {
    /**
     * Boxed types: id and status are null when their keys are missing, so callers must check
     * before unboxing them.
     */
    @SerializedName("menu_id")
    private Integer menuId;

    @SerializedName("menu_title")
    private String menuTitle;

    @SerializedName("menu_text")
    private String menuText;

    @SerializedName("menu_url")
    private String menuUrl;

    @SerializedName("menu_status")
    private Integer menuStatus;


    public final  Integer getMenuId() {
        return menuId;
    }

    public final  String getMenuTitle() {
        return menuTitle;
    }

    public final String getMenuText() {
        return menuText;
    }

    public final String getMenuUrl() {
        return menuUrl;
    }

    public final void setMenuStatus(Integer menuStatus) {
        this.menuStatus = menuStatus;
    }

    public final Integer getMenuStatus() {
        return menuStatus;
    }
}
