/*
 * Decides how a serial order is displayed and tracks what is on screen. A request to
 * showSerialOrderWindow is filtered if a popup or dialog is already showing. In the foreground it
 * tries an overlay OrderPopupWindow; in the background, or after the popup fails, it falls back to
 * an OrderDialog on the top activity. That fallback may show the dialog at once and also hooks the
 * activity's lifecycle, so a still-pending request is shown on the next resume and the dialog is
 * dismissed when the activity is destroyed. The stored bundle, the pending flag and both window
 * references are shared by all these paths.
 */
package com.didiglobal.biz.broadorder.view.order

import android.app.Activity
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.didichuxing.driver.broadorder.orderpage.cache.BroadOrderCache
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.LauncherActivity
import com.didichuxing.driver.sdk.app.AppLifecycle
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.util.AppInfoUtil
import com.didiglobal.biz.broadorder.BroadOrderDisplayManager
import com.didiglobal.biz.broadorder.notice.BroadOrderNotifier
import com.didiglobal.driver.common.EmptyActivityLifecycleCallbacks
import com.didiglobal.driver.common.ActivityStackManager
import com.didiglobal.driver.core.gsui.main.SplashActivity
import com.didiglobal.driver.core.gsui.main.StartActivity
import com.didiglobal.driver.core.support.util.OmegaEventReporter
import java.lang.ref.WeakReference

open class OrderWindowManager private constructor() {
    private val logTag = "OrderWindowManager >> "

    /**
     * Read by isWindowShowing; dialog is also cleared by dismissDialog.
     */
    private var popupWindow: OrderPopupWindow? = null
    private var dialog: OrderDialog? = null

    /**
     * Holds the latest request. The display paths write has_float_permission into it before
     * building the view, and getReportOid reads it.
     */
    private var bundle: Bundle? = null
    /**
     * True from a request until a popup or dialog attempt consumes it; the resume hooks show a
     * dialog only while it is true.
     */
    private var pending = false

    /**
     * pending and bundle are set before the showing check, so a filtered request still becomes the
     * stored request and stays pending for a later resume hook.
     */
    fun showSerialOrderWindow(bundle: Bundle?) {
        pending = true
        this.bundle = bundle

        DriverLogger.getInstance().d3(logTag, "showSerialOrderWindow")
        if (isWindowShowing()) {
            DriverLogger.getInstance().d3(logTag, "当前正在显示，需要过滤")
            OmegaEventReporter.reportSerialExFilter(getReportOid())
            return
        }

        if (AppLifecycle.getInstance().isInForeground()) {
            try {
                // The popup path marks this true and showOrderDialog marks it false, so the bundle
                // handed to the view records which path built it.
                bundle?.putBoolean("has_float_permission", true)
                val application = DriverApplication.getInstance()
                // Constructing the popup shows it; any exception lands in the catch below.
                popupWindow = OrderPopupWindow(application, bundle)
                OmegaEventReporter.reportSerialOrderStyleShow(getReportOid(), true, "showSerialOrderWindow")
                pending = false
                BroadOrderDisplayManager.getInstance().cancel()
            } catch (e: Exception) {
                OmegaEventReporter.reportOrderWindowShowError(getReportOid(), "OrderPopupWindow", e.toString())
                DriverLogger.getInstance().logAndTrack("${logTag}OrderPopupWindow catch 异常")
                popupWindow?.dismiss()
                // Fall back to a dialog on the top Activity, shown now or on its next resume.
                if (!tryShowOnTopActivity()) {
                    dismissDialog()
                }
            }
        } else {
            // 在后台时尝试显示到栈顶页面上
            val activityShowSuccess = tryShowOnTopActivity()
            if (!activityShowSuccess) {
                dismissDialog()
            }
        }
    }

    /**
     * Returns false when there is no live top activity, or when it is a launcher, start or splash
     * activity. Otherwise a dialog is shown at once only if float permission is held and the
     * request is still pending. The result is what attachToActivity returns. Example: in the
     * background without float permission, with a live ordinary activity on top, nothing shows now
     * and the dialog appears on that activity's next resume.
     */
    private fun tryShowOnTopActivity(): Boolean {
        val mTopActivity = ActivityStackManager.getInstance().topActivity
        if (mTopActivity == null || mTopActivity.isFinishing || mTopActivity.isDestroyed) {
            DriverLogger.getInstance().logAndTrack("${logTag}topActivityIsRecycle 栈顶Activity被回收")
            OmegaEventReporter.reportTopActivityStatus(getReportOid(), "topActivityIsRecycle")
            return false
        }
        if ((mTopActivity is LauncherActivity) || (mTopActivity is StartActivity) || (mTopActivity is SplashActivity)) {
            DriverLogger.getInstance().logAndTrack("${logTag}topActivityIsRecycle 满足activity is StartActivity")
            return false
        }
        if (AppInfoUtil.hasFloatPermission(DriverApplication.getInstance()) && pending) {
            showOrderDialog()
            pending = false
            BroadOrderDisplayManager.getInstance().cancel()
        }
        return attachToActivity(mTopActivity)
    }

    // return: true 表示成功
    private fun attachToActivity(topActivity: Activity): Boolean {
        return if (topActivity is LifecycleOwner) {
            val ownerRef = WeakReference<LifecycleOwner>(topActivity)
            observeLifecycle(ownerRef)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            topActivity.registerActivityLifecycleCallbacks(object : EmptyActivityLifecycleCallbacks() {
                override fun onActivityResumed(activity: Activity) {
                    if (pending) {
                        resetState()
                    }
                }

                override fun onActivityDestroyed(activity: Activity) {
                    activity.unregisterActivityLifecycleCallbacks(this)
                    dismissDialog()
                }
            })
            true
        } else {
            OmegaEventReporter.reportActivityLifeRegister(getReportOid(), topActivity.localClassName)
            true
        }
    }

    /**
     * Runs from the resume hooks while a request is pending: it cancels the broad-order
     * notification, then shows the dialog from the cached order.
     */
    private fun resetState() {
        BroadOrderNotifier.getInstance().cancelBroadOrderNotification() //显示悬浮窗及取消通知
        showOrderDialog()
        BroadOrderDisplayManager.getInstance().cancel()
    }

    private fun observeLifecycle(ownerRef: WeakReference<LifecycleOwner>): Boolean {
        val owner = ownerRef.get()
        if (owner == null || owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            // 此时Activity已经被销毁
            return false
        }
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // ON_RESUME arrives on every resume, so pending is what limits display to resumes
                // that have an outstanding request.
                if (event == Lifecycle.Event.ON_RESUME) {
                    if (pending) {
                        resetState()//更新弹框数据并显示
                    }
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    owner.lifecycle.removeObserver(this)
                    dismissDialog()
                }
            }
        })
        return true
    }

    /**
     * Needs a cached base order model; without one the request is dropped. The dialog attaches to
     * whatever activity is on top at call time, and pending ends false whether the show succeeded,
     * failed or found no data.
     */
    private fun showOrderDialog() {
        val orderInfo = BroadOrderCache.getBaseOrderModel()
        if (orderInfo == null) {
            DriverLogger.getInstance().logAndTrack("${logTag}showOrderDialog 加载前判断订单数据为空")
            OmegaEventReporter.reportSerialOrderExNull(getReportOid(), false, "showOrderDialog")
            pending = false
            return
        }
        try {
            bundle?.putBoolean("has_float_permission", false)
            // The non-null assertion throws when there is no top activity; the catch then clears
            // the dialog reference.
            val activity = ActivityStackManager.getInstance().topActivity!!
            dialog = OrderDialog(activity, bundle)
            dialog?.show()
            OmegaEventReporter.reportSerialOrderStyleShow(getReportOid(), false, "showOrderDialog")
        } catch (e: Exception) {
            OmegaEventReporter.reportOrderWindowShowError(getReportOid(), "showOrderDialog", e.toString())
            DriverLogger.getInstance().logAndTrack("${logTag}showOrderDialog catch 异常：$e")
            dismissDialog()
        }
        pending = false
    }

    fun isWindowShowing(): Boolean {
        return isPopupShowing() || isDialogShowing()
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    private fun isPopupShowing(): Boolean {
        return popupWindow?.isShowing ?: false
    }

    private fun isDialogShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    private fun getReportOid(): String? {
        // Null when no bundle is stored; N/A when the bundle lacks the key.
        return bundle?.getString("report_oid", "N/A")
    }

    /**
     * Holds the single shared instance, so all callers share one set of fields.
     */
    private object SingletonHolder {
        private val SHARED = OrderWindowManager()

        fun getInstance(): OrderWindowManager {
            return SHARED
        }
    }

    companion object {
        @JvmStatic
        val instance = SingletonHolder.getInstance()
    }
}
