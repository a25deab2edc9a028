/*
 * Holds one report category with its child buttons and turns those children into a flat, grouped
 * list of EventDetailItem rows. The first constructor wraps each ButtonInfo that has a non-empty
 * title into a child made by the second constructor, then sorts the children. buildItems then
 * buckets the children by groupId and orders the buckets by the keys of the given TreeMap. It
 * caches the resulting list in items.
 */
package com.didi.map.sdk.trafficreport.eventmodel;

import android.text.TextUtils;
import android.util.SparseArray;

import com.didi.map.sdk.proto.driver_gl.event.ButtonInfo;
import com.didi.map.sdk.trafficreport.feedback.ReportItemComparator;
import com.didi.map.sdk.trafficreport.view.secondary.model.EventDetailItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class EventCategory2 {
    public final String title;
    public final SparseArray<String> values;
    public final Integer index;
    public final Integer code;
    public final Integer groupId;
    public final List<EventCategory2> children = new ArrayList<>();

    public EventCategory2(String title, SparseArray<String> values, Integer index, Integer code, List<ButtonInfo> list) {
        this.title = title;
        this.values = values;
        this.index = index;
        this.code = code;
        this.groupId = -1;
        if (list != null && list.size() > 0) {
            for (ButtonInfo buttonInfo : list) {
                if (buttonInfo != null && !TextUtils.isEmpty(buttonInfo.buttonTitle)) {
                    // Arguments map as buttonValue to index, buttonIndex to code and cateCode to
                    // groupId, so cateCode decides which group the child joins in buildItems.
                    children.add(new EventCategory2(buttonInfo.buttonTitle, buttonInfo.buttonValue, buttonInfo.buttonIndex, buttonInfo.cateCode));
                }
            }
        }
        // Sorting runs even when no children were added, and the sorted order becomes the order of
        // rows inside each group.
        Collections.sort(children, new ReportItemComparator());
    }

    public EventCategory2(String title, Integer index, Integer code, Integer groupId) {
        this.title = title;
        this.values = null;
        this.index = index;
        this.code = code;
        this.groupId = groupId;
    }

    /**
     * Filled once by buildItems and returned by reference. Each build adds at least the two
     * framing rows, so every later call returns this list unchanged, whatever groupTitles it
     * passes.
     */
    private final ArrayList<EventDetailItem> items = new ArrayList<>();

    public ArrayList<EventDetailItem> buildItems(TreeMap<Integer, String> groupTitles) {
        if (this.items.size() > 0) {
            return this.items;
        }

        Map<Integer, List<EventDetailItem>> categories = new HashMap<>();
        for (EventCategory2 category2 : children) {
            if (category2 == null) continue;

            EventDetailItem item;
            // The first child seen for a group gets type 2, and its flag is true only for groupId
            // 4 with index 1; later children of that group get type 3.
            if (categories.get(category2.groupId) != null) {
                item = new EventDetailItem(category2.title, category2.index, category2.groupId, 3);
                categories.get(category2.groupId).add(item);
            } else {
                List<EventDetailItem> groupItems = new ArrayList<>();
                item = new EventDetailItem(category2.title, category2.index, category2.groupId,
                        2, (category2.groupId == 4 && category2.index == 1) ? true : false);
                groupItems.add(item);
                categories.put(category2.groupId, groupItems);
            }
        }

        // Example: titles {1:A, 2:B}, two children in group 1 and one in group 2 give row types 6,
        // 1(A), 2, 4, 1(B), 5, 7. Groups whose key is missing from groupTitles are dropped, and
        // titles with no children add no header.
        EventDetailItem item = new EventDetailItem("", 0, -1, 6);
        items.add(item);

        for (Map.Entry<Integer, String> entry : groupTitles.entrySet()) {
            if (entry == null) continue;
            List<EventDetailItem> groupItems = categories.get(entry.getKey());
            if (groupItems != null && groupItems.size() > 0) {
                item = new EventDetailItem(entry.getValue(), 0, -1, 1);
                items.add(item);

                if (groupItems.size() == 1) {
                    groupItems.get(0).setItemType(5);
                } else {
                    groupItems.get(groupItems.size() - 1).setItemType(4);
                }

                items.addAll(groupItems);
            }
        }

        item = new EventDetailItem("", 0, -1, 7);
        items.add(item);
        return this.items;
    }
}
