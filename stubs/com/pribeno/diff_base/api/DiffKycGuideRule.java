/*
 * Stand-in for the KYC guide item of the maker's regional difference library (not served): whether the region shows the wallet's KYC guide.
 */
package com.pribeno.diff_base.api;

import com.pribeno.diff_base.model.DiffItem;

public interface DiffKycGuideRule extends DiffItem {
    boolean showGuideRule();
}
