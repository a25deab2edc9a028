package com.didiglobal.pay.paysecure.util

import android.util.Log

/**
 * Writes info and error lines to Logcat under one tag. errorWithTag appends a suffix, so the tag
 * "net" logs under "PaySecureLog-net".
 */
internal object PaySecureLogger {

    private const val TAG = "PaySecureLog"

    fun info(msg: String) {
        Log.i(TAG, msg)
    }

    fun error(msg: String) {
        Log.e(TAG, msg)
    }

    fun errorWithTag(tag: String, msg: String) {
        Log.e("$TAG-$tag", msg)
    }

}
