/*
 * Contract for a queue of tagged callbacks scheduled at a time in milliseconds, with front
 * insertion, removal by tag, lifecycle hooks and start and stop.
 */
package com.didiglobal.homepage.widget.cardview.taskqueue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface IOperationQueue {
    void addAtTime(long timeMS, Object tag, Function0<Unit> runnable);
    void addFirstAtTime(long timeMS, Object tag, Function0<Unit> runnable);
    void removeByTag(Object tag);
    void onResume();
    void onPaused();
    void start();
    void stop();
}
