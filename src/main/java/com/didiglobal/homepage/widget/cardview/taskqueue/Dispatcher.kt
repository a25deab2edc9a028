/*
 * A background thread that takes operations one at a time from a shared deque, sleeps for each
 * one's delay and then runs its callback. Other threads steer it by setting a flag and then
 * interrupting it: quit ends the thread, cancel drops the operation being waited on, and pause
 * saves the remaining delay, puts the operation back at the head and blocks on the lock until
 * onResume.
 */
package com.didiglobal.homepage.widget.cardview.taskqueue

import android.os.Process
import android.os.SystemClock
import com.didiglobal.homepage.widget.cardview.utils.LogUtils
import java.util.concurrent.BlockingDeque

class Dispatcher(private val pendingQueue: BlockingDeque<Operation>) :
    Thread() {

    private val TAG = "Dispatcher"

    /**
     * This holds the operation from take until its callback returns and is cleared on cancel or
     * pause. OperationQueue reads it to decide whether removing a tag needs a cancel.
     */
    var currentOperation: Operation? = null
        get() = field
        private set

    @Volatile
    private var quit = false

    @Volatile
    private var canceled = false

    @Volatile
    private var paused = false

    private val lock = java.lang.Object()

    /**
     * The delay left at pause time, in ms; onResume adds it to the clock to rebuild
     * stopTimeInFuture.
     */
    private var pauseTime: Long = 0

    /**
     * The elapsedRealtime value at which the current sleep ends.
     */
    private var stopTimeInFuture: Long = 0

    fun quit() {
        LogUtils.d(TAG, "quit")
        this.quit = true
        interrupt()
    }

    fun onResume() {
        LogUtils.d(TAG, "onResume")
        synchronized(lock) {
            paused = false
            lock.notifyAll()
        }
        //调整恢复之后的停止时间
        stopTimeInFuture = pauseTime + SystemClock.elapsedRealtime()
    }

    fun onPaused() {
        LogUtils.d(TAG, "onPaused")
        // The flag is set before the interrupt so the catch block sees it. If the thread is
        // blocked in take with nothing current, nothing is requeued, and the loop then waits at
        // the top.
        paused = true
        interrupt()
    }

    fun cancel() {
        LogUtils.d(TAG, "cancel")
        canceled = true
        interrupt()
    }

    override fun run() {

        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)


        while (true) {
            try {
                synchronized(lock) {
                    // The pause is only honoured here at the top of the loop. An interrupt while
                    // waiting is rethrown to the outer catch and the loop restarts.
                    if (paused) {
                        try {
                            LogUtils.d(TAG, "paused wait")
                            lock.wait()
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                            throw e
                        }
                    }
                }
                currentOperation = pendingQueue.take()
                val sleepTime = currentOperation?.time ?: 0L
                LogUtils.d(TAG, "sleep $sleepTime s")
                // For example, with time 5000 and a pause after 2000 ms, the handler below
                // computes a pauseTime of 3000 and requeues the operation at the head with that
                // delay.
                stopTimeInFuture = sleepTime + SystemClock.elapsedRealtime()
                sleep(sleepTime)
                LogUtils.d(TAG, "onExecute")
                currentOperation?.onExecute()
                currentOperation = null
            } catch (e: InterruptedException) {
                // Flags are checked in order: quit, then canceled, then paused. A canceled
                // operation is not requeued.
                when {
                    // Quit wins over the other flags and ends the thread without running the
                    // current operation.
                    quit -> {
                        LogUtils.d(TAG, "onInterrupt quit")
                        quit = false
                        return
                    }
                    canceled -> {
                        LogUtils.d(TAG, "onInterrupt canceled")
                        //处理canceled之后的事情
                        canceled = false
                        currentOperation = null
                    }
                    paused -> {
                        LogUtils.d(TAG, "onInterrupt paused")
                        val operation = currentOperation
                        if (operation != null) {
                            //计算暂停之后剩余的时间
                            pauseTime = stopTimeInFuture - SystemClock.elapsedRealtime()
                            LogUtils.d(TAG, "onInterrupt pauseTime $pauseTime")
                            currentOperation?.time = pauseTime
                            pendingQueue.addFirst(operation)
                            currentOperation = null
                        }
                    }
                }
            }
        }
    }


}
