/*
 * Gson model of the bottom-sheet response. It holds a data block with a focus type, a banner ID
 * string, extra info and a list of items, and each item holds a type string and its payload as an
 * untyped JsonObject. Fields that Gson does not find in the JSON stay null, so getData and
 * getBottomSheetList can return null.
 */
package com.didiglobal.driver.home.component.bottomsheet.entity;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.util.ArrayList;

public final class BottomSheetResponse extends NBaseResponse {

    @SerializedName("data")
    private BottomSheetData data;

    public final BottomSheetData getData() {
        return data;
    }

    public static final class BottomSheetData {

        @SerializedName("focus_type")
        private String focusType;
        @SerializedName("banner_ids")
        private String adBannerIds;
        @SerializedName("list")
        private ArrayList<BottomSheetItem> bottomSheetList;
        private String extraInfo;

        public final String getFocusType() {
            return focusType;
        }

        public final String getAdBannerIds() {
            return adBannerIds;
        }

        public final void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }

        public final String getExtraInfo() {
            return extraInfo;
        }

        public final ArrayList<BottomSheetItem> getBottomSheetList() {
            return bottomSheetList;
        }
    }

    public static final class BottomSheetItem {

        @SerializedName("type")
        private String type;
        @SerializedName("data")
        private JsonObject itemData;

        public final String getType() {
            return type;
        }

        public final void setItemData(JsonObject itemData) {
            this.itemData = itemData;
        }

        public final JsonObject getItemData() {
            return itemData;
        }

    }
}
