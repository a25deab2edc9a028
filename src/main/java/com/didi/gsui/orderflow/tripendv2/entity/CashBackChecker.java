/*
 * Static tests that each compare the state of cash-back enabled data with one fixed value; null
 * data or a null state makes every test return false.
 */
package com.didi.gsui.orderflow.tripendv2.entity;

/**
 * 补款状态校验
 */
public final class CashBackChecker {
    /**
     * @return state 为 0 时返回 true
     */
    public static final boolean isStateZero(CashBackEnabledResponse.EnabledData data) {
        if (null != data) {
            Integer state = data.getState();
            // The null check comes first because comparing with an int literal unboxes state,
            // which would throw on null; for example, state 2 gives false here and true only in
            // isStateTwo.
            return (state != null && 0 == state);
        }
        return false;
    }

    /**
     * @return state 为 1 时返回 true
     */
    public static final boolean isStateOne(CashBackEnabledResponse.EnabledData data) {
        if (null != data) {
            Integer state = data.getState();
            return (state != null && 1 == state);
        }
        return false;
    }

    /**
     * @return state 为 2 时返回 true
     */
    public static final boolean isStateTwo(CashBackEnabledResponse.EnabledData data) {
        if (null != data) {
            Integer state = data.getState();
            return (state != null && 2 == state);
        }
        return false;
    }

    /**
     * @return state 为 3 时返回 true
     */
    public static final boolean isStateThree(CashBackEnabledResponse.EnabledData data) {
        if (null != data) {
            Integer state = data.getState();
            return (state != null && 3 == state);
        }
        return false;
    }
}
