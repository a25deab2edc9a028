/*
 * A CountDownLatch that can be drained at once, so a blocking filter wakes the waiting thread
 * without waiting for the remaining counts.
 */
package com.didiglobal.driver.core.support.util.dialog;

import java.util.concurrent.CountDownLatch;

final class ForceCountDownLatch extends CountDownLatch {

    ForceCountDownLatch(int count) {
        super(count);
    }

    void releaseAll() {
        while (getCount() > 0) {
            countDown();
        }
    }
}
