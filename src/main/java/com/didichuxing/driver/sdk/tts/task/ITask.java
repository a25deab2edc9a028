/*
 * Contract that queued play tasks follow: sequencing, blocking execution, cancellation and state
 * queries, with State moving from PENDING to EXECUTING and then to FINISHED or CANCELED.
 */
package com.didichuxing.driver.sdk.tts.task;

import com.didichuxing.driver.sdk.tts.Priority;

/**
 * 播放任务接口
 */
public interface ITask<In, Out, T> extends Comparable<T> {

    enum State {
        PENDING,
        EXECUTING,
        FINISHED,
        CANCELED
    }

    void setSequence(int sequence);

    void execute2() throws Exception;

    void cancel2();

    Priority getPriority();

    int getSequence();

    boolean isExecuting();

    boolean isCanceled();

    void onRelease();
}
