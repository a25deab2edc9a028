/*
 * Wraps a submitted inflation so the caller can cancel it without interrupting a running task, or
 * ask whether the task has started.
 */
package com.didiglobal.driver.sdk.layout;

import java.util.concurrent.Future;

class InflateHandle {

    private Future<?> future;
    private OneShotTask task;

    public InflateHandle(Future<?> future, OneShotTask task) {
        this.future = future;
        this.task = task;
    }

    public boolean isTaskDone() {
        return task != null && task.isDone();
    }

    public boolean cancel() {
        if (future != null) {
            return future.cancel(false);
        }
        return false;
    }
}
