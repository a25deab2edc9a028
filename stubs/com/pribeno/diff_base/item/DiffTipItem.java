/*
 * Stand-in for an item of the maker's regional difference library (not served): a tip's text, and
 * whether tapping it does something.
 */
package com.pribeno.diff_base.item;

import android.content.Context;

import com.pribeno.diff_base.model.DiffItem;

public interface DiffTipItem extends DiffItem {
    boolean isEnableClick();

    String getWarningMsg(Context context);
}
