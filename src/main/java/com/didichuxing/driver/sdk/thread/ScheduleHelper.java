/*
 * Runs background tasks on one process-wide ThreadPoolExecutor, created when the class loads and
 * reached through execute on the getInstance singleton. Worker threads are named by
 * NamedThreadFactory and have their priority set before each task. Core threads may time out after
 * 10 seconds idle, and a task the pool rejects runs on the submitting thread.
 */
package com.didichuxing.driver.sdk.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ScheduleHelper {

    private static final ThreadPoolExecutor executor;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors the core size is 4 and the maximum 9; with 1, they are 2 and 3. So the
     * maximum always exceeds the core size, which ThreadPoolExecutor requires.
     */
    private static final int CORE_POOL_SIZE = Math.max(CPU_COUNT, 2);
    private static final int MAX_POOL_SIZE = (CPU_COUNT << 1) + 1;

    // a rejected task runs on the calling thread
    private static final RejectedExecutionHandler REJECT_HANDLER = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            r.run();
        }
    };

    static {
        // No bound is given for the deque, so its capacity is Integer.MAX_VALUE.
        // ThreadPoolExecutor adds threads past the core size only when the queue refuses a task,
        // so the pool stays at core size unless the queue fills, and rejection needs a full queue
        // or a shut-down pool.
        executor = new ScheduleThreadPool(CORE_POOL_SIZE, MAX_POOL_SIZE, 10L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), REJECT_HANDLER);
    }

    private ScheduleHelper() {
        // Runs on the first getInstance call. Since execute needs that instance, the core timeout
        // is enabled before any task is queued.
        executor.allowCoreThreadTimeOut(true);
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static ScheduleHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        static final ScheduleHelper instance = new ScheduleHelper();
    }

    private static class NamedThreadFactory implements ThreadFactory {

        private static final AtomicInteger poolCount = new AtomicInteger(1);
        private final AtomicInteger threadCount = new AtomicInteger(1);
        private final int poolId;

        NamedThreadFactory() {
            poolId = poolCount.getAndIncrement();
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread t = new Thread(runnable);
            // Names look like ScheduleHelper pool-1-thread-3. poolId comes from a static counter,
            // so each factory, one per ScheduleThreadPool, gets its own number.
            t.setName("ScheduleHelper pool-" + poolId + "-thread-" + threadCount.getAndIncrement());
            return t;
        }
    }

    static class ScheduleThreadPool extends ThreadPoolExecutor {

        ScheduleThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler rejectedHandler) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new NamedThreadFactory(), rejectedHandler);
        }

        @Override
        protected void beforeExecute(Thread t, Runnable r) {
            // beforeExecute runs on the worker thread, so this sets that thread's priority again
            // before every task.
            android.os.Process.setThreadPriority(5);
        }
    }

}
