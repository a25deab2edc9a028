/*
 * Stand-in for the background task of the maker's analytics SDK (Omega, not served): start()
 * runs the task on a thread of its own, execute(r) runs a runnable on the SDK's shared worker.
 */
package com.didichuxing.omega.sdk.common.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ThreadTask implements Runnable {

    private static final ExecutorService worker = Executors.newSingleThreadExecutor(new NamedThreadFactory("Omega-Task"));

    public void start() {
        Thread thread = new Thread(this, "Omega-" + getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
    }

    public static void execute(Runnable r) {
        worker.execute(r);
    }
}
