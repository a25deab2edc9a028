package com.didiglobal.biz.broadorder;

import android.content.Intent;

import com.didiglobal.biz.broadorder.model.OrderGrabModel;

/**
 * The broadcast order that the new-order notification offers while the app is not in front: it
 * stays pending, with the intent that opens its page, until the notification is cancelled.
 */
public final class BroadOrderDisplayManager {

    private static final BroadOrderDisplayManager INSTANCE = new BroadOrderDisplayManager();

    private OrderGrabModel pending;
    private Intent pageIntent;

    public static BroadOrderDisplayManager getInstance() {
        return INSTANCE;
    }

    public synchronized void show(OrderGrabModel model, Intent intent) {
        pending = model;
        pageIntent = intent;
    }

    /** The order that the notification offers, or null. */
    public synchronized OrderGrabModel getPending() {
        return pending;
    }

    public synchronized Intent getPageIntent() {
        return pageIntent;
    }

    /** True when an order was pending. */
    public synchronized boolean cancel() {
        boolean wasPending = pending != null;
        pending = null;
        pageIntent = null;
        return wasPending;
    }
}
