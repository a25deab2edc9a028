/*
 * Stand-in for the transfer amount tip item of the maker's regional difference library (not served): the warning that a Pix transfer over the balance shows, and whether it can be tapped.
 */
package com.pribeno.diff_base.api;

import com.pribeno.diff_base.item.DiffTipItem;

/** The tip as the transfer's limit check reads it (DiffTipItem). */
public interface DiffTransferAmountTip extends DiffTipItem {
}
