/*
 * Null-tolerant flag tests on a trip-end order detail. Each static method reads one field and
 * turns it into a boolean. A null detail counts as off for the two enabled checks and as non-zero
 * for the two hasNonZero checks.
 */
package com.didi.gsui.orderflow.tripendv2.entity;

public final class TripEndChecks {
    public static final boolean isPrimaryEnabled(TripEndDetailResponse.OrderDetail2 detail) {
        if (detail == null) {
            return false;
        }
        TripEndDetailResponse.CashChange it = detail.getCashChange();
        // A missing cash-change block counts as 0, so only a changeEnable of exactly 1 returns
        // true; a value of 2 gives false.
        return (it != null ? it.getChangeEnable() : 0) == 1;
    }

    public static final boolean isSecondaryEnabled(TripEndDetailResponse.OrderDetail2 detail) {
        // Only an offline-pay value of exactly 1 counts as enabled; 0, 2 or a null detail give
        // false.
        return detail != null && 1 == detail.getIsOfflinePay();
    }

    // Only an explicit 0 counts as zero; a null detail or value does not.
    public static final boolean hasNonZeroPrimary(TripEndDetailResponse.OrderDetail2 detail) {
        boolean isZero = false;
        if (detail != null) {
            Integer it = detail.getIsCarpool();
            if (it != null && it.intValue() == 0) {
                isZero = true;
            }
        }
        return !isZero;
    }

    /**
     * Same rule as hasNonZeroPrimary, applied to the carpool-last-order value: a null detail or
     * null value returns true, and only an explicit 0 returns false.
     */
    public static final boolean hasNonZeroSecondary(TripEndDetailResponse.OrderDetail2 detail) {
        boolean isZero = false;
        if (detail != null) {
            Integer it = detail.getIsCarpoolLastOrder();
            if (it != null && it.intValue() == 0) {
                isZero = true;
            }
        }
        return !isZero;
    }
}
