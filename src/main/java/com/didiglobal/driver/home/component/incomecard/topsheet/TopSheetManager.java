/*
 * Process-wide holder for the top sheet's state and a timestamp. Each setState call stores the
 * value and posts a TopSheetStateEvent on the default EventBus, so subscribers see every call,
 * repeats included. isSettled is true for the expanded and half-expanded states, and isExpanded
 * only for expanded.
 */
package com.didiglobal.driver.home.component.incomecard.topsheet;

import org.greenrobot.eventbus.EventBus;

/**
 * Single shared instance. state starts collapsed, which counts as neither settled nor expanded.
 */
public final class TopSheetManager {

    public final static TopSheetManager instance = new TopSheetManager();

    private TopSheetManager() {
    }

    private long timestamp;
    public final long getTimestamp() {
        return timestamp;
    }
    public final void setTimestamp(long value) {
        timestamp = value;
    }

    private int state = TopSheetBehavior.STATE_COLLAPSED;
    public final int getState() {
        return state;
    }
    public final void setState(int value) {
        state = value;
        EventBus.getDefault().post(new TopSheetStateEvent(value));
    }

    public final boolean isSettled() {
        return state == TopSheetBehavior.STATE_EXPANDED || state == TopSheetBehavior.STATE_HALF_EXPANDED;
    }

    public final boolean isExpanded() {
        return state == TopSheetBehavior.STATE_EXPANDED;
    }

}
