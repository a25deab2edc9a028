/*
 * Writes debug and error logs to Android Log only while isEnabled is true, appending the file name
 * and line number of the code that called the logger. The caller is found by walking the current
 * thread's stack trace past the frames of this object. The overloads without a tag use
 * "DynamicString".
 */
package com.didiglobal.dynamicstring.d

import android.util.Log

internal object DynamicLog {

    var isEnabled: Boolean = false
        private set

    /**
     * Returns the first frame that follows a frame of this object. Frames that come before any
     * frame of this object, such as the getStackTrace call itself, are skipped because selfFound
     * is still false. Returns null if no such frame exists.
     */
    private fun findCallerElement(): StackTraceElement? {
        val thread = Thread.currentThread()
        val stackTrace = thread.stackTrace

        var selfFound = false
        for (stackTraceElement in stackTrace) {
            val currentElementClass = stackTraceElement.className
            if (currentElementClass == DynamicLog::class.java.name) {
                selfFound = true
            } else if (selfFound) {
                return stackTraceElement
            }
        }
        return null
    }

    private fun formatMessage(msg: String, stackTraceElement: StackTraceElement): String {
        val line = stackTraceElement.lineNumber
        val className = stackTraceElement.fileName

        return StringBuilder(msg).append(" at")
                .append(" (")
                .append(className)
                .append(":").append(line)
                .append(")  ")
                .toString()
    }

    @JvmStatic
    fun debug(tag: String, msg: String) {
        if (isEnabled) {
            val stackTraceElement = findCallerElement()
            Log.d(tag, formatMessage(msg, stackTraceElement!!))
        }
    }

    @JvmStatic
    fun debug(msg: String) {
        debug("DynamicString", msg)
    }

    @JvmStatic
    fun error(tag: String, msg: String) {
        if (isEnabled) {
            val stackTraceElement = findCallerElement()
            Log.e(tag, formatMessage(msg, stackTraceElement!!))
        }
    }

    @JvmStatic
    fun error(tag: String, msg: String, throwable: Throwable) {
        if (isEnabled) {
            val stackTraceElement = findCallerElement()
            Log.e(tag, formatMessage(msg, stackTraceElement!!), throwable)
        }
    }

    @JvmStatic
    fun error(msg: String) {
        error("DynamicString", msg)
    }

    @JvmStatic
    fun error(msg: String, throwable: Throwable) {
        error("DynamicString", msg, throwable)
    }

    @JvmStatic
    fun printStackTrace(e: Throwable?) {
        if (isEnabled && e != null) {
            e.printStackTrace()
        }
    }
}
