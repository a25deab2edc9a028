/*
 * Wraps a single title string, read from the "title" key, that defaults to "" when the key is
 * absent.
 */
package com.didiglobal.driver.component.bottomsheet.entity;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class TitleInfo {
    @SerializedName("title")
    @Nullable
    private String title = "";

    @Nullable
    public final String getTitle() {
        return this.title;
    }
}
