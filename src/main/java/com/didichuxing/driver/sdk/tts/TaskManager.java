package com.didichuxing.driver.sdk.tts;

import com.didichuxing.driver.sdk.tts.task.ITask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands play tasks to the work thread in the order they come, and keeps the ones not done yet by
 * id (the task's hash code) so they can be cancelled. A new work thread starts when none runs.
 */
public final class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();

    private final Map<Integer, ITask> tasks = new LinkedHashMap<>();
    private WorkThread workThread;
    private int sequence;

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /** False when the work thread throws the task away for a more urgent one playing. */
    public synchronized boolean addTask(ITask task) {
        task.setSequence(sequence++);
        if (workThread == null || !workThread.isStarted()) {
            workThread = new WorkThread();
            workThread.start();
        }
        if (!workThread.addTask(task)) {
            return false;
        }
        tasks.put(task.hashCode(), task);
        return true;
    }

    public synchronized void removeTask(ITask task) {
        tasks.remove(task.hashCode());
    }

    public synchronized ITask getTask(int id) {
        return tasks.get(id);
    }

    public void cancel(int id) {
        ITask task = getTask(id);
        if (task != null) {
            task.cancel2();
        }
    }

    public void cancelAll() {
        List<ITask> all;
        synchronized (this) {
            all = new ArrayList<>(tasks.values());
        }
        for (ITask task : all) {
            task.cancel2();
        }
    }

    /** Cancels the task that is playing now, if any. */
    public void cancelCurrent() {
        List<ITask> all;
        synchronized (this) {
            all = new ArrayList<>(tasks.values());
        }
        for (ITask task : all) {
            if (task.isExecuting()) {
                task.cancel2();
            }
        }
    }
}
