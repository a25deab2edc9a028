package com.didiglobal.xml2view.util

import android.util.Log

/** The card renderer's log, under the tag "XCard". */
object XCardLog {

    private const val TAG = "XCard"

    @JvmField
    val logger = Logger()

    @JvmStatic
    fun info(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun error(message: String) {
        Log.e(TAG, message)
    }

    /** Writes its arguments as one line; a trailing throwable is logged with its stack. */
    class Logger {
        fun debug(vararg args: Any?) = write(Log.DEBUG, args)

        fun warn(vararg args: Any?) = write(Log.WARN, args)

        fun error(vararg args: Any?) = write(Log.ERROR, args)

        private fun write(priority: Int, args: Array<out Any?>) {
            val throwable = args.lastOrNull() as? Throwable
            val text = args.filter { it !is Throwable }.joinToString(" ")
            Log.println(priority, TAG, if (throwable == null) text else text + "\n" + Log.getStackTraceString(throwable))
        }
    }
}
