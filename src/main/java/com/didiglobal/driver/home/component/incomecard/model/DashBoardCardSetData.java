/*
 * Gson-mapped, serializable payload for a dashboard card set: a title, an optional max and the
 * dashboard items read from the "menus" key.
 */
package com.didiglobal.driver.home.component.incomecard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class DashBoardCardSetData implements Serializable {
    /**
     * Boxed Integer, so getMax returns null when the JSON has no "max" key.
     */
    @SerializedName("max")
    private Integer max;

    @SerializedName("title")
    private String title;

    @SerializedName("menus")
    private List<DashBoardItem> items;

    public final String getTitle() {
        return title;
    }

    public final Integer getMax() {
        return max;
    }

    public final List<DashBoardItem> getItems() {
        return items;
    }
}
