/*
 * Stand-in for the toast item of the maker's regional difference library (not served): the region's look of the wallet's toasts.
 */
package com.pribeno.diff_base.api;

import android.content.Context;
import android.widget.Toast;

import com.pribeno.diff_base.model.DiffItem;

public abstract class DiffToast implements DiffItem {
    /** Sets the toast up (view, gravity) and gives it back. */
    public abstract Toast configToast(Context context, Toast toast);
}
