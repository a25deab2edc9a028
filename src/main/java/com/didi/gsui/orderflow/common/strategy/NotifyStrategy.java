/*
 * Contract for distance-based notifications that the registry groups and runs by priority.
 */
package com.didi.gsui.orderflow.common.strategy;

public interface NotifyStrategy {

    boolean shouldTrigger(int distance);

    void execute();

    void release();

    int getPriority();
}
