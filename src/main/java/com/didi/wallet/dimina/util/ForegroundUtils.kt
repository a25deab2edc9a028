/*
 * Decides whether this app is in the foreground by combining two ActivityManager checks: the
 * package of the top activity in the most recent task, and the package of the first foreground
 * process found. isAppForeground requires both checks to pass. Any exception, or a missing
 * service, yields false. logDebug writes at error level, and only in debug mode.
 */
package com.didi.wallet.dimina.util

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context
import android.util.Log

import com.didi.payment.base.utils.PayBaseConfigUtil

object ForegroundUtils {

    private const val TAG = "WalletDimina"

    @JvmStatic
    fun isAppForeground(context: Context): Boolean {
        return isTopActivityOurs(context) && isForegroundProcess(context)
    }

    @JvmStatic
    fun isTopActivityOurs(context: Context): Boolean {
        return try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            // Only the single most recent task is requested; a null or empty list counts as not
            // ours.
            val runningTaskInfo = activityManager?.getRunningTasks(1)
            if (runningTaskInfo != null && runningTaskInfo.isNotEmpty()) {
                val topActivity = runningTaskInfo[0].topActivity
                topActivity?.packageName == context.packageName
            } else {
                false
            }
        } catch (ignore: Throwable) {
            false
        }
    }

    @JvmStatic
    fun isForegroundProcess(context: Context): Boolean {
        try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val tasks = activityManager?.runningAppProcesses
            tasks?.let {
                if (it.isNotEmpty()) {
                    it.forEach { processInfo ->
                        // 只看第一个处于前台的进程
                        if (processInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && processInfo.importanceReasonCode == RunningAppProcessInfo.REASON_UNKNOWN
                        ) {
                            // Returns on the first process that is foreground with reason code
                            // unknown, comparing only the first package in its list, so later
                            // processes are never examined.
                            return processInfo.pkgList[0] == context.packageName;
                        }
                    }
                }
            }
        } catch (ignore: Throwable) {
        }
        return false
    }

    @JvmStatic
    fun logDebug(msg: String) {
        if (PayBaseConfigUtil.isDebugMode()) {
            Log.e(TAG, msg)
        }
    }
}
