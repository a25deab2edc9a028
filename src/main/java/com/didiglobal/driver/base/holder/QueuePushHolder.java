/*
 * Pairs an int position with an NDriverQueuePushResponse in public mutable fields, and the
 * constructor takes the position first.
 */
package com.didiglobal.driver.base.holder;

import com.didiglobal.driver.component.driverqueue.model.NDriverQueuePushResponse;

public class QueuePushHolder {

    public NDriverQueuePushResponse pushResponse;

    public int position;

    public QueuePushHolder(int position, NDriverQueuePushResponse pushResponse) {
        this.position = position;
        this.pushResponse = pushResponse;
    }
}
