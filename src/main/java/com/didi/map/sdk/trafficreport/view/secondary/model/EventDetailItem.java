/*
 * Holds one row of the report detail list, which can be passed between Android components through
 * a Parcel. title, id and category are fixed once built, while viewType and selected can change
 * afterwards. The parcel constructor reads the fields back in the same order that writeToParcel
 * writes them.
 */
package com.didi.map.sdk.trafficreport.view.secondary.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the report detail list. viewType tells the row kind: 1 group title, 2 first item of
 * a group, 3 middle item, 4 last item, 5 sole item, 6 map entry, 7 remark.
 */
public class EventDetailItem implements Parcelable {
    private final String title;
    private final int id;
    private final int category;
    /**
     * Not final: setItemType can change a row's kind after construction.
     */
    private int viewType;
    private boolean selected;

    public EventDetailItem(String title, int id, int category, int viewType) {
        // Rows built without a selection flag start unselected.
        this(title, id, category, viewType, false);
    }

    public EventDetailItem(String title, int id, int category, int viewType, boolean selected) {
        this.title = title;
        this.id = id;
        this.category = category;
        this.viewType = viewType;
        this.selected = selected;
    }

    /**
     * The read order must match writeToParcel exactly: title, id, category, viewType, selected; if
     * the two differ, fields are read into the wrong slots.
     */
    protected EventDetailItem(Parcel in) {
        title = in.readString();
        id = in.readInt();
        category = in.readInt();
        viewType = in.readInt();
        // The flag travels as an int, 1 or 0; any nonzero value reads back as true.
        selected = in.readInt() != 0;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public int getCategory() {
        return category;
    }

    public int getViewType() {
        return viewType;
    }

    public void setItemType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(id);
        dest.writeInt(category);
        dest.writeInt(viewType);
        dest.writeInt(selected ? 1 : 0);
    }

    /**
     * Android rebuilds a Parcelable through the public static field named CREATOR, which calls the
     * parcel constructor.
     */
    public static final Creator<EventDetailItem> CREATOR = new Creator<EventDetailItem>() {
        @Override
        public EventDetailItem createFromParcel(Parcel in) {
            return new EventDetailItem(in);
        }

        @Override
        public EventDetailItem[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new EventDetailItem[size];
        }
    };
}
