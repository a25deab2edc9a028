/*
 * Runs speech tasks one at a time on a single background thread. addTask checks each new task
 * against the task now executing, then queues it, cancels the current task first, or rejects it.
 * run takes tasks from the priority queue in their natural order, skips canceled ones and executes
 * the rest. After each pass it hands the task to TaskManager for removal. shutdown clears the
 * queue, sets the cancel flag and interrupts the thread, so a blocked take ends and the loop
 * exits.
 */
package com.didichuxing.driver.sdk.tts;

import com.didichuxing.driver.sdk.tts.log.TtsLog;
import com.didichuxing.driver.sdk.tts.task.ITask;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * 顺序执行任务的工作线程
 */
final class WorkThread extends Thread {

    // 行：新旧任务优先级比较结果（0 相同，1 新任务更大，2 新任务更小），列：newTask 优先级值
    // 1 表示 cancel cur, 0 表示 add task, -1 表示 throw new task
    private static final int[][] PRIORITY_STATE_TABLE = {
            {1, 1, 0, 0, 0},
            {1, 1, 1, 1, 1},
            {-1, -1, 0, 0, 0}
    };

    private final PriorityBlockingQueue<ITask> taskQueue = new PriorityBlockingQueue<>();

    /**
     * Written by the worker thread and read by callers of addTask, so it is volatile; it is null
     * between tasks.
     */
    private volatile ITask currentTask;

    private volatile boolean cancelRequested = false;

    private volatile boolean started = false;

    @Override
    public synchronized void start() {
        super.start();
        this.started = true;
    }

    public void shutdown() {
        taskQueue.clear();
        // Set before interrupt so that the InterruptedException from take finds the flag and the
        // loop stops instead of waiting again.
        cancelRequested = true;
        interrupt();
    }

    public boolean isStarted() {
        return started;
    }

    public boolean addTask(ITask newTask) {
        TtsLog.getInstance().log("WorkThread: add");

        // Only the executing task is compared; tasks already waiting in the queue are not.
        ITask task = currentTask;
        if (task != null && task.isExecuting()) {
            Priority oldPriority = task.getPriority();
            Priority newPriority = newTask.getPriority();

            // pc picks the table row and newPriority.getValue() picks the column, so values must
            // lie in 0..4. Example: current 1 and new 3 give pc 1 and state 1, so the current task
            // is canceled and the new one queued; current 2 and new 0 give pc 2 and state -1, so
            // the new task is rejected.
            int pc = 1;
            if (newPriority.getValue() == oldPriority.getValue()) {
                pc = 0; // 相同优先级
            } else if (newPriority.getValue() < oldPriority.getValue()) {
                pc = 2; // 比当前任务优先级小
            } // 比当前任务优先级大

            int state = PRIORITY_STATE_TABLE[pc][newPriority.getValue()];
            TtsLog.getInstance().log("WorkThread: newTask state=" + state);
            if (state == 0) {
                TtsLog.getInstance().log("WorkThread：newTask add");
                taskQueue.add(newTask);
            } else if (state == 1) {
                TtsLog.getInstance().log("WorkThread: curTask cancel");
                task.cancel2();
                taskQueue.add(newTask);
            } else if (state == -1) {
                TtsLog.getInstance().log("WorkThread: newTask throw");
                return false;
            }
        } else {
            taskQueue.add(newTask);
        }

        return true;
    }

    @Override
    public void run() {
        super.run();

        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        while (!cancelRequested) {
            try {
                currentTask = taskQueue.take();
                TtsLog.getInstance().log("WorkThread curTask " + currentTask.toString());
                // A task canceled while it waited is dropped without executing; the finally block
                // still runs on continue.
                if (currentTask.isCanceled()) {
                    removeCurrentTask();
                    continue;
                }
                currentTask.execute2();
                TtsLog.getInstance().log("WorkThread curTask complete " + currentTask.toString());
            } catch (InterruptedException e) {
                TtsLog.getInstance().log(e);
                if (cancelRequested) {
                    started = false;
                }
            } catch (Throwable e) {
                TtsLog.getInstance().log(e);
                if (cancelRequested) {
                    started = false;
                }
            } finally {
                // Runs after every pass, whether the task finished, threw or was interrupted, so
                // currentTask is cleared before the next take.
                removeCurrentTask();
            }
        }
        started = false;
    }

    private void removeCurrentTask() {
        TtsLog.getInstance().log("WorkThread removeCurTask");
        ITask lastTask = currentTask;
        if (lastTask != null) {
            TtsLog.getInstance().log("WorkThread removeCurTask " + lastTask.toString());
            TaskManager.getInstance().removeTask(lastTask);
            currentTask = null;
        }
    }
}
