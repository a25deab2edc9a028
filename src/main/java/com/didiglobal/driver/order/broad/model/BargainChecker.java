/*
 * Static predicates over a possibly null BargainInfo that decide whether there is any price-change
 * content to show.
 */
package com.didiglobal.driver.order.broad.model;

import java.util.Collection;

/**
 * 司机改价数据检查
 */
public final class BargainChecker {
    /**
     * True when the options collection has at least one entry, or else when the other-option info
     * carries popup info; null info gives false.
     */
    public static final boolean hasBargainInfo(
            BargainInfo info) {
        if (info != null) {
            Collection<BargainOption> options = info.getOptions();
            boolean isEmpty = options == null || options.isEmpty();
            if (!isEmpty) {
                return true;
            }

            OtherBargainOptionInfo option = info.getOtherOptionInfo();
            Object popupInfo = option == null ? null : option.getPopupInfo();
            if (popupInfo != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only the second half of hasBargainInfo, so info with options but no popup yields
     * false here and true there.
     */
    public static final boolean hasOtherOptionInfo(
            BargainInfo info) {
        if (info != null) {
            OtherBargainOptionInfo option = info.getOtherOptionInfo();
            Object popupInfo = option == null ? null : option.getPopupInfo();
            if (popupInfo != null) {
                return true;
            }
        }
        return false;
    }
}
