package com.zaldanix.safemodesdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    /**
     * One worker thread, so submitted tasks run one at a time in submission order.
     */
    private final static ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskExecutor() {
    }

    /**
     * 获取当前类的单例
     *
     * @return instance of {@link TaskExecutor}
     */
    public static TaskExecutor getInstance() {
        return TaskExecutor.Holder.instance;
    }

    /**
     * 在单线程中执行任务
     *
     * @param runnable instance of {@link Runnable} 任务
     */
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * The holder class gives lazy, thread-safe creation of the instance without locking.
     */
    private static final class Holder {
        static final TaskExecutor instance = new TaskExecutor();
    }
}
