/*
 * Runnable whose done flag is set just before doWork, so isDone means the work has started.
 */
package com.didiglobal.driver.sdk.layout;

abstract class OneShotTask implements Runnable {
    protected volatile boolean done;

    public boolean isDone() {
        return done;
    }

    @Override
    public void run() {
        done = true;
        doWork();
    }

    protected abstract void doWork();
}
