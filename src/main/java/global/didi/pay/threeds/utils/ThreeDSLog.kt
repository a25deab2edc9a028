/*
 * Writes Android log messages at debug, info and error levels, turning any object into text with
 * toString under a shared base tag.
 */
package global.didi.pay.threeds.utils

import android.util.Log

object ThreeDSLog {
    private const val TAG: String = "3DSLog"
    @JvmStatic
    fun d(tag: String, msg: Any) {
        // A caller tag is appended to the base, so tag "ui" logs under "3DSLog-ui".
        Log.d("$TAG-$tag", msg.toString())
    }

    @JvmStatic
    fun d(msg: Any) {
        Log.d(TAG, msg.toString())
    }

    @JvmStatic
    fun i(tag: String, msg: Any) {
        Log.i("$TAG-$tag", msg.toString())
    }

    @JvmStatic
    fun i(msg: Any) {
        Log.i(TAG, msg.toString())
    }

    @JvmStatic
    fun e(msg: Any) {
        Log.e(TAG, msg.toString())
    }

    @JvmStatic
    fun e(tag: String, msg: Any) {
        Log.e("$TAG-$tag", msg.toString())
    }
}
