/*
 * Connects the app to the upgrade library. Constructing an AppUpdater registers one callback
 * object with UpgradeInstance's shared instance, and checkUpdate then asks that instance to check.
 * The callback answers the library's requests from app singletons: session ids and token,
 * language, device model and base URL. It also routes URLs to a web view, events to
 * OmegaSDKAdapter, and dialogs to a CommonDialog on the running activity. Because init runs at
 * construction, every AppUpdater has registered before its checkUpdate can be called, and each new
 * instance calls init and setDebug again.
 */
package com.didiglobal.driver.core.support.update

import android.app.Activity
import android.content.Context
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.AppConfig
import com.didichuxing.driver.sdk.app.DeviceInfo2
import com.didichuxing.driver.sdk.app.SessionInfo
import com.didichuxing.driver.sdk.lang.LanguageManager
import com.didichuxing.upgrade.DialogCallback
import com.didichuxing.upgrade.UpgradeConfig
import com.didichuxing.upgrade.UpgradeInstance
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.core.ui.dialog.CommonDialog
import com.didiglobal.driver.core.ui.dialog.DialogActionListener
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter

/**
 * 版本更新业务
 */
class AppUpdater {

    /**
     * 校验更新
     */
    fun checkUpdate(context: Context) {
        // The check uses the caller's context, while the registered callbacks work from the
        // application context or the running activity.
        UpgradeInstance.getInstance().checkUpdate(context)
    }

    init {
        UpgradeInstance.getInstance()
            .init(DriverApplication.getInstance().applicationContext, object : UpgradeConfig.Callback {
                override fun getDeviceId(): String? {
                    return SessionInfo.getInstance().getDeviceId()
                }

                override fun openUrl(url: String?) {
                    WebUtils.openWebView(
                        DriverApplication.getInstance().applicationContext,
                        url,
                        false
                    )
                }

                override fun getToken(): String? {
                    // The session's refresh token is what this callback reports to the library as
                    // its token.
                    return SessionInfo.getInstance().refreshToken
                }

                override fun showDialog(
                    title: String?,
                    message: String?,
                    positiveText: String?,
                    negativeText: String?,
                    cancelable: Boolean,
                    listener: DialogCallback?
                ): Boolean {
                    // The dialog is built on whatever activity RawActivity reports as running when
                    // the library asks, not the one running at registration.
                    var builder = CommonDialog.CommonDialogBuilder(
                        RawActivity.getRunningActivity()
                    )
                    builder.setTitle(title)
                        .setMessage(message)
                        .setPositiveText(positiveText)
                        .setNegativeText(negativeText)
                        .setCancelable2(cancelable)
                        .setDialogListener(object : DialogActionListener {
                            override fun onConfirm() {
                                // Both buttons dismiss the dialog first and then forward to the
                                // library's listener; with a null listener only the dismissal
                                // happens.
                                builder.dismiss()
                                listener?.onConfirm()
                            }

                            override fun onCancel() {
                                builder.dismiss()
                                listener?.onCancel()
                            }

                        }).show()
                    // Returns true after show() in every case, so the library is never told that
                    // the dialog could not be displayed.
                    return true
                }

                override fun getUserId(): String? {
                    return SessionInfo.getInstance().userId
                }

                override fun getLanguage(): String? {
                    return LanguageManager.getInstance().currentLanguage
                }

                override fun getDeviceModel(): String? {
                    return DeviceInfo2.getInstance().deviceModel
                }

                override fun getUpgradeBaseUrl(): String {
                    return AppConfig.getInstance().updateUrl

                }

                override fun trackEvent(eventName: String?, params: MutableMap<String, Any>?) {
                    OmegaSDKAdapter.trackEvent(eventName, params)
                }

                override fun getTopActivity(): Activity? {
                    return RawActivity.getRunningActivity()
                }
            })
        // Debug mode follows the app's build flag and is set again after each init.
        UpgradeInstance.getInstance().setDebug(DriverApplication.getInstance().isDebugBuild)
    }
}
