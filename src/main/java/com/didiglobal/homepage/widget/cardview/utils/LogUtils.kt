/*
 * Wraps android.util.Log behind a DEBUG switch that starts off, so every method does nothing until
 * enableLog(true). Each message gets the caller's file name and line number appended. The caller
 * is found by walking the current thread's stack to the first frame after the LogUtils frames. The
 * overloads without a tag log under HomeCardView.
 */
package com.didiglobal.homepage.widget.cardview.utils

import android.util.Log

object LogUtils {
    private var DEBUG = false
    private const val TAG = "HomeCardView"
    fun enableLog(enabled: Boolean) {
        DEBUG = enabled
    }

    // The first frame after the LogUtils frames is the caller of the log method.
    private fun getTargetStackTraceElement(): StackTraceElement? {
        // found stays true across consecutive LogUtils frames, so chains like w(msg) -> w(tag,
        // msg) -> getTargetStackTraceElement are all skipped. Frames before the first LogUtils
        // frame are passed over because found is still false.
        var found = false
        for (stackTraceElement in Thread.currentThread().stackTrace) {
            val isLogMethod = stackTraceElement.className == LogUtils::class.java.name
            if (found && !isLogMethod) {
                return stackTraceElement
            }
            found = isLogMethod
        }
        return null
    }

    private fun logWithMethodAndLineNumber(
        msg: String,
        targetStackTraceElement: StackTraceElement
    ): String {
        val lineNumber: Int = targetStackTraceElement.lineNumber
        val fileName = targetStackTraceElement.fileName
        return StringBuilder(msg)
            .append(" at").append(" (").append(fileName).append(":").append(lineNumber).append(")  ")
            .toString()
    }

    fun d(tag: String, msg: String) {
        // While DEBUG is false nothing runs, including the stack walk.
        if (DEBUG) {
            val targetStackTraceElement = getTargetStackTraceElement()!!
            val logWithMethodAndLineNumber = logWithMethodAndLineNumber(msg, targetStackTraceElement)
            Log.d(tag, logWithMethodAndLineNumber)
        }
    }

    fun d(msg: String) {
        d(TAG, msg)
    }

    fun w(tag: String, msg: String, tr: Throwable) {
        if (DEBUG) {
            val targetStackTraceElement = getTargetStackTraceElement()!!
            val logWithMethodAndLineNumber = logWithMethodAndLineNumber(msg, targetStackTraceElement)
            Log.w(tag, logWithMethodAndLineNumber, tr)
        }
    }

    fun w(tag: String, msg: String) {
        if (DEBUG) {
            val targetStackTraceElement = getTargetStackTraceElement()!!
            val logWithMethodAndLineNumber = logWithMethodAndLineNumber(msg, targetStackTraceElement)
            Log.w(tag, logWithMethodAndLineNumber)
        }
    }

    fun w(msg: String) {
        w(TAG, msg)
    }

    fun e(tag: String, msg: String) {
        if (DEBUG) {
            val targetStackTraceElement = getTargetStackTraceElement()!!
            val logWithMethodAndLineNumber = logWithMethodAndLineNumber(msg, targetStackTraceElement)
            Log.e(tag, logWithMethodAndLineNumber)
        }
    }

    fun e(tag: String, msg: String, tr: Throwable) {
        if (DEBUG) {
            val targetStackTraceElement = getTargetStackTraceElement()!!
            val logWithMethodAndLineNumber = logWithMethodAndLineNumber(msg, targetStackTraceElement)
            Log.e(tag, logWithMethodAndLineNumber, tr)
        }
    }

    fun e(msg: String) {
        e(TAG, msg)
    }

    fun e(msg: String, tr: Throwable) {
        e(TAG, msg, tr)
    }

    /**
     * Prints to standard error via printStackTrace rather than Log, and only when DEBUG is on; a
     * null throwable is ignored.
     */
    fun logStackTrace(e: Throwable?) {
        if (DEBUG) {
            if (e != null) {
                e.printStackTrace()
            }
        }
    }
}
