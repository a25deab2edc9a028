package com.didiglobal.biz.broadorder;

import android.os.Bundle;

import com.didiglobal.biz.broadorder.model.OrderGrabModel;
import com.didiglobal.driver.order.broad.model.BroadOrder;

/**
 * The home page's broad order session: it starts when the page switches to the broad order scene
 * (reset) and is active while an order is on the order page. When the page is destroyed during a
 * session (release), the order is kept so that the recreated page can bring it back.
 */
public final class BroadOrderSession {

    private static final BroadOrderSession INSTANCE = new BroadOrderSession();

    private long startTimeMillis;
    private Bundle orderBundle;
    private int recoverType;
    private BroadOrder recoverOrder;
    private Bundle recoverBundle;

    public static BroadOrderSession getInstance() {
        return INSTANCE;
    }

    /** Starts a new session, as the page switches to the broad order scene. */
    public synchronized void reset() {
        startTimeMillis = System.currentTimeMillis();
        orderBundle = null;
    }

    public synchronized boolean isActive() {
        return startTimeMillis > 0 && BroadOrderManager.getInstance().hasOrderInWindow();
    }

    public synchronized long getStartTimeMillis() {
        return startTimeMillis;
    }

    /** The order on the order page, or null. */
    public BroadOrder getCurrentOrder() {
        OrderGrabModel model = BroadOrderManager.getInstance().getCurrentOrderModel();
        return model == null ? null : model.order;
    }

    /** The bundle the session's order came with, or null when none was kept. */
    public synchronized Bundle getOrderBundle() {
        return orderBundle;
    }

    /** Ends the session as the page goes; an active session's order is kept for recovery. */
    public synchronized void release() {
        if (isActive()) {
            recoverType = 1;
            recoverOrder = getCurrentOrder();
            recoverBundle = orderBundle;
        }
        startTimeMillis = 0;
        orderBundle = null;
    }

    /** 0 when there is nothing to recover. */
    public synchronized int getRecoverType() {
        return recoverType;
    }

    public synchronized BroadOrder getRecoverOrder() {
        return recoverOrder;
    }

    public synchronized Bundle getRecoverBundle() {
        return recoverBundle;
    }

    public synchronized void clearRecoverState() {
        recoverType = 0;
        recoverOrder = null;
        recoverBundle = null;
    }
}
