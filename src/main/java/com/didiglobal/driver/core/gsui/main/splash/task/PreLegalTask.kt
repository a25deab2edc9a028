/*
 * Shows a compliance dialog at startup when the pre-legal protocol flag is set and nothing is
 * stored under preLegal/countryCodes. Agreeing appends the device model to that stored list and
 * finishes the task, so later launches skip the dialog. Refusing cancels the task, which stops the
 * splash chain with CODE_FAILED. Tapping the checkbox text opens a web page whose URL comes from
 * SessionStatsWrapper.
 */
package com.didiglobal.driver.core.gsui.main.splash.task

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.AppInfo2
import com.didichuxing.driver.sdk.app.DeviceInfo2
import com.didichuxing.driver.sdk.storage.Storage
import com.didichuxing.driver.sdk.storage.StorageFactory
import com.didichuxing.driver.sdk.storage.SharedPreferencesStorage
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.gsui.main.splash.AbSplashTask
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.core.ui.dialog.common.DialogDriver
import com.didiglobal.driver.core.ui.dialog.common.DialogView
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.service_api.bridge.SessionStatsWrapper

/**
 * 合规弹窗
 */
class PreLegalTask(mHost: FragmentActivity) : AbSplashTask(mHost) {
    private var dialog: DialogDriver? = null

    override fun execute() {
        // skip returns true only when the dialog was shown; the task then ends from the dialog's
        // buttons instead of here.
        if (skip()) {
            return
        }
        finishWork()
    }

    private fun skip(): Boolean {
        // No dialog is shown when the flag is off or any code is already saved.
        if (!isPreLegalProtocol || !TextUtils.isEmpty(savedCountryCodes)) {
            return false
        }
        showLegalDialog()
        return true
    }

    private val isPreLegalProtocol: Boolean
        get() = AppInfo2.getInstance().isPreLegalProtocol
    private val savedCountryCodes: String
        get() = StorageFactory.create("preLegal").getString("countryCodes", "")

    private fun showLegalDialog() {
        val appName = TextUtil.getString(R.string.global_app_name_au)
        val title = TextUtil.getFormattedString(R.string.Others_optimization_DiDi_legal_Ghcb, appName)
        val content = TextUtil.getFormattedString(R.string.Others_optimization_Before_you_ITSS, appName)
        val radioText = "{" + TextUtil.getFormattedString(R.string.Others_optimization__app_IWgx, appName) + "}"
        dialog = DialogDriver.Builder(host)
                .setTitle(title)
                .setContent(content)
                .setChecked(true)
                .setCheckboxText(radioText)
                .setCheckboxVisibility(View.GONE)
                .setLeftButtonText(TextUtil.getString(R.string.Others_optimization_Agree_nQGV))
                .setRightButtonText(TextUtil.getString(R.string.Others_optimization_Disagreeand_gUEP))
                .setCancelable(false)
                .setListener(object : DialogDriver.ButtonListener() {
                    override fun onFirstButtonClick(dialog: DialogView, v: View) {
                        super.onFirstButtonClick(dialog, v)
                        // Acceptance is saved before finishing so the check in skip sees it on the
                        // next launch.
                        appendCountryCode(DeviceInfo2.getInstance().deviceModel)
                        this@PreLegalTask.dialog!!.dismiss()
                        finishWork()
                    }

                    override fun onSecondButtonClick(dialog: DialogView, v: View) {
                        super.onSecondButtonClick(dialog, v)
                        this@PreLegalTask.dialog!!.dismiss()
                        // cancel reports CODE_FAILED, so no later splash task runs.
                        cancel()
                    }

                    override fun onRadioTextClick(dialog: DialogView, v: View) {
                        super.onRadioTextClick(dialog, v)
                        val url = SessionStatsWrapper.getInstance().getTag()
                        // The page is opened from DriverApplication's current activity rather than
                        // from host.
                        WebUtils.openWebView(DriverApplication.getInstance().getCurrentActivity(), url, false)
                    }
                })
                .build()
        dialog?.show(false)
    }

    private fun appendCountryCode(code: String) {
        // An empty model stores nothing, so the dialog shows again on the next launch.
        if (TextUtils.isEmpty(code)) {
            return
        }
        val storage: Storage = StorageFactory.create("preLegal")
        val editableStorage = storage as SharedPreferencesStorage
        // Entries are comma-terminated: a stored "A," becomes "A,B," after appending B.
        editableStorage.putString("countryCodes", editableStorage.getString("countryCodes", "") + code + ",")
    }

}
