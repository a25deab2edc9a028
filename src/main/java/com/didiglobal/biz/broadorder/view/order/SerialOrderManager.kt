/*
 * Gates and starts serial-order requests. addSerialOrder accepts a bundle only when it is flagged
 * serial_order_mode and, in the background, a live top activity exists; it then records the
 * report_oid. startSerialOrder passes the bundle to StateRestoreProxy, first posting a broad-order
 * notification when the app is in the background without float permission. It also caches an
 * Apollo experiment flag. The set of recorded report ids is cleared when the notification has to
 * fall back to an action intent.
 */
package com.didiglobal.biz.broadorder.view.order

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.driver.app.SceneInfo
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.AppLifecycle
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.util.AppInfoUtil
import com.didiglobal.biz.broadorder.notice.BroadOrderNotifier
import com.didiglobal.driver.common.ActivityStackManager
import com.didiglobal.driver.core.gsui.main.StartActivity
import com.didiglobal.driver.core.support.util.OmegaEventReporter
import com.didiglobal.driverfloatingwindows.DriverFloatViewManager
import com.didiglobal.service_api.proxy.StateRestoreProxy

open class SerialOrderManager private constructor() {
    /**
     * Null until the first isFlexSerialShow call; the experiment is read once and the result kept
     * for the life of the instance.
     */
    private var flexSerialShowCache: Boolean? = null

    fun isFlexSerialShow(): Boolean {
        if (flexSerialShowCache == null) {
            val config = false
            val expr = this
            // Falls back to false when the experiment is missing.
            expr.flexSerialShowCache = ApolloSdk.getExperiment("global_driver_flex_serial_show",
                    config)?.isEnabled ?: config
        }
        return flexSerialShowCache ?: false
    }

    /**
     * Insertion-ordered and free of duplicates; entries are only removed all at once, in
     * createOrderIntent.
     */
    private val reportOids: MutableSet<String> = LinkedHashSet()

    fun containsReportOid(orderId: String): Boolean {
        return reportOids.contains(orderId)
    }

    /**
     * Foreground requests skip the activity check. In the background, a missing, finishing or
     * destroyed top activity makes it report and return false without recording the id.
     */
    fun addSerialOrder(bundle: Bundle): Boolean {
        var canStartOrder = false
        if (bundle.getBoolean("serial_order_mode", false)) {
            val isForeground = AppLifecycle.getInstance().isInForeground()
            if (!isForeground) {
                // 后台，判断栈顶Activity状态
                val curActivity = ActivityStackManager.getInstance().topActivity
                if (curActivity == null || curActivity.isFinishing || curActivity.isDestroyed) {
                    val reportOid = bundle.getString("report_oid", "N/A")
                    OmegaEventReporter.reportTopActivityStatus(reportOid, "isNewSerialOrderMode")
                    DriverLogger.getInstance().logAndTrack("连环单没有浮窗权限，且栈顶Activity被回收")
                    return false
                }
            }
            val reportOid = bundle.getString("report_oid", "")
            reportOids.add(reportOid)
            canStartOrder = true
        }
        return canStartOrder
    }

    /**
     * Both branches end in restoreState. They differ in the reported style flag and, in the
     * background without float permission, in posting the notification first.
     */
    fun startSerialOrder(bundle: Bundle) {
        // 判断App当前是否在前台
        val isForeground = AppLifecycle.getInstance().isInForeground()
        if (isForeground) {
            // 在前台
            OmegaEventReporter.reportSerialOrderStyleShow(getReportOid(bundle), true, "useNewSerialOrderMode")
            StateRestoreProxy.getInstance().restoreState(bundle)
        } else {
            // 在后台，无浮窗权限时走全屏通知
            if (!AppInfoUtil.hasFloatPermission(DriverApplication.getInstance())) {
                val curActivity = ActivityStackManager.getInstance().topActivity
                val intent = createOrderIntent(bundle, curActivity)
                val delayTime = showBroadOrderNotification(intent)
                // Set after createOrderIntent copied the bundle into the intent, so it reaches
                // restoreState but not the notification intent.
                bundle.putBoolean("from_notification", true)
            }
            OmegaEventReporter.reportSerialOrderStyleShow(getReportOid(bundle), false, "useNewSerialOrderMode")
            StateRestoreProxy.getInstance().restoreState(bundle)
        }
    }

    fun getReportOid(bundle: Bundle): String {
        return bundle.getString("report_oid", "")
    }

    /**
     * Adds the scene to the caller's bundle before copying it in. A live activity gets an explicit
     * StartActivity intent; otherwise the recorded ids are cleared and an action intent is used,
     * limited to this package by setPackage.
     */
    private fun createOrderIntent(bundle: Bundle, curActivity: Activity?): Intent {
        bundle.putSerializable("SCENE_INFO", SceneInfo.Scene.BROAD_ORDER)
        // 看下是否已经被回收了
        val intent = curActivity?.takeUnless { it.isFinishing || it.isDestroyed }?.let {
            Intent(curActivity, StartActivity::class.java)
        } ?: run {
            reportOids.clear()
            OmegaEventReporter.reportTopActivityStatus(getReportOid(bundle), "createIntent")
            Intent("didi.intent.action.newbroad.order")
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.setPackage(DriverApplication.getInstance().packageName)
        intent.putExtra("params_new_order", true)
        intent.putExtras(bundle)
        return intent
    }

    private fun showBroadOrderNotification(intent: Intent): Long {
        intent.putExtra("broad_order_from_background", true)
        DriverLogger.getInstance().logAndTrack("NewSerialOrderManager startBroadOrderNotification show full-screen notification")
        // Example: on API 29 or later with overlay permission the notification starts with a 0 ms
        // delay; on API 28, or without the permission, with 1500 ms.
        val delayTime: Long = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && DriverFloatViewManager.hasOverlayPermission(DriverApplication.getInstance().applicationContext)) {
            0L
        } else {
            1500L
        }
        BroadOrderNotifier.getInstance().startBroadOrderNotification(delayTime, intent)
        return delayTime
    }

    private object SingletonHolder {
        private val SHARED = SerialOrderManager()

        fun getInstance(): SerialOrderManager {
            return SHARED
        }
    }

    companion object {
        @JvmStatic
        val instance = SingletonHolder.getInstance()
    }
}
