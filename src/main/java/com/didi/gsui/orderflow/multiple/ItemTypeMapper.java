/*
 * Turns an item's type string into one of four view-type ints that ViewHolderFactory uses as
 * registry keys, with -1 for anything it cannot map.
 */
package com.didi.gsui.orderflow.multiple;

import android.text.TextUtils;

import com.didi.gsui.orderflow.model.MultipleCancelData;

public class ItemTypeMapper {

    public static final int VIEW_TYPE_TITLE = 10;
    public static final int VIEW_TYPE_RATE_TXT = 11;
    public static final int VIEW_TYPE_DESC = 12;
    public static final int VIEW_TYPE_LIST_TITLE = 13;


    /**
     * A null item, an empty type or any unlisted string gives -1. Matching is exact and
     * case-sensitive, so "Title" gives -1 while "title" gives 10.
     */
    public static int getViewType(MultipleCancelData.CancelItem item){
        int viewType = -1;
        if(item == null){
            return viewType;
        }
        final String type = item.type;

        if(TextUtils.isEmpty(type)){
            return viewType;
        }
        switch (type){
            case "title":
                viewType = VIEW_TYPE_TITLE;
            break;
            case "item_rate_desc":
                viewType = VIEW_TYPE_RATE_TXT;
            break;
            case "item_cancel_desc":
                viewType = VIEW_TYPE_DESC;
            break;
            case "item_list_title":
                viewType = VIEW_TYPE_LIST_TITLE;
            break;
            default:
                viewType = -1;
            break;
        }
        return viewType;
    }


}
