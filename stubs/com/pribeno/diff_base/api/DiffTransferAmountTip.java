/*
 * Stand-in for the transfer amount tip item of the maker's regional difference library (not served): the warning that a Pix transfer over the balance shows, and whether it can be tapped.
 */
package com.pribeno.diff_base.api;

import android.content.Context;

import com.pribeno.diff_base.model.DiffItem;

public interface DiffTransferAmountTip extends DiffItem {
    boolean isEnableClick();

    String getWarningMsg(Context context);
}
