/*
 * Gson-mapped holder for the list of CallMethodItem entries read from the JSON field "items".
 */
package com.didichuxing.comp.telecom.core.request.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class CallList implements Serializable {

    /**
     * Stays null when the JSON has no "items" field, and getItems then returns null.
     */
    @SerializedName("items")
    private List<CallMethodItem> items;

    public final List<CallMethodItem> getItems() {
        return this.items;
    }
}
