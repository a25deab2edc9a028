/*
 * Shows toasts through CustomToast, using the application context from DriverApplication and the
 * current dark-mode flag from DarkModeManager. Every method returns silently when no application
 * context is available. The resource-id variants look the string up and skip the toast when it is
 * empty. The text variants map null to an empty string and still display it. Methods named Long,
 * Mid and Short pass 2, 1 and 0 as the third argument, and the Immediate variants add a trailing
 * true.
 */
package com.didiglobal.driver.common.toast

import com.didichuxing.driver.sdk.DriverApplication
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.ui.widget.CustomToast

/**
 * 吐丝辅助类
 */
object ToastUtils {

    @JvmStatic
    fun showLongResToast(toastResId: Int) {
        val context = DriverApplication.getInstance().applicationContext ?: return
        // getString throws Resources.NotFoundException for an unknown id, and nothing here catches
        // it, so callers must pass a valid string resource.
        val text = context.resources.getString(toastResId)
        if (text.isNotEmpty()) {
            CustomToast.displayToast(context, text, 2, DarkModeManager.shouldApplyDarkMode())
        }

    }

    @JvmStatic
    fun showLongToast(text: String?) {
        val context = DriverApplication.getInstance().applicationContext ?: return
        // isNullOrEmpty maps both null and "" to "", so this behaves like the text ?: "" used by
        // the Immediate variants, and an empty toast is still requested.
        CustomToast.displayToast(context, if (text.isNullOrEmpty()) "" else text, 2, DarkModeManager.shouldApplyDarkMode())
    }

    @JvmStatic
    fun showMidToast(text: String?) {
        val context = DriverApplication.getInstance().applicationContext ?: return
        CustomToast.displayToast(context, if (text.isNullOrEmpty()) "" else text, 1, DarkModeManager.shouldApplyDarkMode())
    }

    @JvmStatic
    fun showLongResToastImmediate(toastResId: Int) {
        val context = DriverApplication.getInstance().applicationContext ?: return
        val text = context.resources.getString(toastResId)
        if (text.isNotEmpty()) {
            // Same lookup and empty-string check as showLongResToast; only the trailing true
            // argument differs.
            CustomToast.displayToast(context, text, 2, DarkModeManager.shouldApplyDarkMode(), true)
        }

    }

    @JvmStatic
    fun showLongToastImmediate(text: String?) {
        val context = DriverApplication.getInstance().applicationContext ?: return
        CustomToast.displayToast(context, text ?: "", 2, DarkModeManager.shouldApplyDarkMode(), true)
    }

    @JvmStatic
    fun showShortResToastImmediate(toastResId: Int) {
        val context = DriverApplication.getInstance().applicationContext ?: return
        val text = context.resources.getString(toastResId)
        if (text.isNotEmpty()) {
            CustomToast.displayToast(context, text, 0, DarkModeManager.shouldApplyDarkMode(), true)
        }

    }

    @JvmStatic
    fun showShortToastImmediate(text: String?) {
        val context = DriverApplication.getInstance().applicationContext ?: return
        CustomToast.displayToast(context, text ?: "", 0, DarkModeManager.shouldApplyDarkMode(), true)
    }

    @JvmStatic
    fun showMidResToastImmediate(toastResId: Int) {
        val context = DriverApplication.getInstance().applicationContext ?: return
        val text = context.resources.getString(toastResId)
        if (text.isNotEmpty()) {
            CustomToast.displayToast(context, text, 1, DarkModeManager.shouldApplyDarkMode(), true)
        }
    }

    @JvmStatic
    fun showMidToastText(text: String?) {
        val context = DriverApplication.getInstance().applicationContext ?: return
        // Makes exactly the same call as showMidToast.
        CustomToast.displayToast(context, if (text.isNullOrEmpty()) "" else text, 1, DarkModeManager.shouldApplyDarkMode())
    }

    @JvmStatic
    fun showMidToastImmediate(text: String?) {
        val context = DriverApplication.getInstance().applicationContext ?: return
        CustomToast.displayToast(context, text ?: "", 1, DarkModeManager.shouldApplyDarkMode(), true)
    }
}
