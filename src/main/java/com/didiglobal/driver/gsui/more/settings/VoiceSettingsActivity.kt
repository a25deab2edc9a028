/*
 * Screen for the hands-free voice assistant, with its layout built in code: a top row holding the
 * on/off switch, a microphone warning and a permission dialog, followed by two rows that open web
 * pages. The enabled flag in DriverPreferences and the RECORD_AUDIO permission together pick one
 * of four states, and applyPermissionState turns that state into switch, warning and preference
 * updates. Turning the switch on shows a privacy disclosure and then asks for the permission.
 * Results come back through onRequestPermissionsResult or, after the system settings screen,
 * through onActivityResult, and onResume works out the state again each time the screen returns.
 */
package com.didiglobal.driver.gsui.more.settings

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.core.support.permission.PermissionUtils
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.core.ui.dialog.common.DialogDriver
import com.didiglobal.driver.core.ui.dialog.common.DialogView
import com.didiglobal.driver.preference.DriverPreferences
import com.didiglobal.driver.util.OmegaUtil
import com.didiglobal.privacy.disclosure.PositiveResultReason
import com.didiglobal.privacy.disclosure.PrivacyDisclosureBaseDialog
import com.didiglobal.privacy.disclosure.PrivacyDisclosureManager
import com.didiglobal.privacy.disclosure.PrivacyTypeEnum

class VoiceSettingsActivity : RawActivity() {

    /**
     * Request codes that route results back: 2 to onActivityResult from the app settings screen, 1
     * to onRequestPermissionsResult from the runtime permission prompt.
     */
    val settingsRequestCode = 2
    val permissionRequestCode = 1

    /**
     * State codes for applyPermissionState; any other value changes nothing.
     */
    val stateEnabled = 1
    val stateGranted = 2
    val stateDenied = 3
    val stateDisabled = 4

    lateinit var mRootLayout: LinearLayout
    lateinit var mButtonSwitch: Switch
    lateinit var mWarningPart: View

    lateinit var itemList: List<ItemDTO>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRootLayout = LinearLayout(this)
        mRootLayout.orientation = LinearLayout.VERTICAL
        mRootLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setContentView(mRootLayout)
        val tittle = getString(R.string.hands_free_title)
        titleBar.setTitleWithMenu(tittle, View.OnClickListener { closeActivity() }, null, null)

        // Runs after setContentView so rows are added to the attached root. It also assigns
        // mButtonSwitch and mWarningPart, which onResume needs, or the lateinit access throws.
        buildContent()
    }

    private fun closeActivity() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the settings-screen result is handled. resultCode is ignored because the permission
        // is read again directly, so backing out of settings still refreshes the state.
        if (requestCode == settingsRequestCode) {
            if (PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                applyPermissionState(stateGranted)
            } else {
                applyPermissionState(stateDenied)
            }
        }
    }

    /**
     * Enabled and granted have the same effect. Denied keeps the preference on but shows the
     * warning, and only disabled turns the preference and switch off. Changing isChecked here also
     * runs the switch listener.
     */
    fun applyPermissionState(state: Int) {
        if (state == stateEnabled) {
            DriverPreferences.getInstance().setVoiceAssistanceEnabled(true)
            mButtonSwitch.isChecked = true
            mWarningPart.visibility = View.GONE
        } else if (state == stateGranted) {
            DriverPreferences.getInstance().setVoiceAssistanceEnabled(true)
            mButtonSwitch.isChecked = true
            mWarningPart.visibility = View.GONE
        } else if (state == stateDenied) {
            DriverPreferences.getInstance().setVoiceAssistanceEnabled(true)
            mButtonSwitch.isChecked = true
            mWarningPart.visibility = View.VISIBLE
        } else if (state == stateDisabled) {
            DriverPreferences.getInstance().setVoiceAssistanceEnabled(false)
            mButtonSwitch.isChecked = false
            mWarningPart.visibility = View.GONE
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            // Checks only the first entry. An empty result, as when the prompt is cancelled, gives
            // null from getOrNull and counts as denied, which also logs the warning note.
            if (permissions.getOrNull(0) == Manifest.permission.RECORD_AUDIO && grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED) {
                applyPermissionState(stateGranted)
            } else {
                OmegaUtil.trackMicAccessNoteShow()
                applyPermissionState(stateDenied)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Works out the state again on every return, so permission changes made in system settings
        // show up: preference on without the permission shows the warning, and preference off
        // always gives disabled.
        if (DriverPreferences.getInstance().isVoiceAssistanceEnabled()) {
            if (!PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                applyPermissionState(stateDenied)
            } else {
                applyPermissionState(stateGranted)
            }

        } else {
            applyPermissionState(stateDisabled)
        }
    }

    fun excuteAboutPermission(topItem: View) {
        // The dialog is built here but not shown. The apply block wires the top row's views and
        // hands the dialog to CloseDialogClickListener on the row's open text.
        val dialog = DialogDriver.Builder(this)
                .setTitle(getString(R.string.hands_free_open_mic_permission_ornot))
                .setContent(getString(R.string.hands_free_cool_by_open_voice_setting))
                .setContentGravity(Gravity.LEFT)
                .setLeftButtonText(getString(R.string.hands_free_goto_set))
                .setRightButtonText(getString(R.string.hands_free_not_goto_set))
                .setListener(object : DialogDriver.ButtonListener() {
                    override fun onFirstButtonClick(v: DialogView?, dismiss: View) {
                        super.onFirstButtonClick(v, dismiss)
                        val appSettings = Intent()
                        OmegaUtil.trackMicWindowSetClick()
                        // Tries the app's own details page with a request code so onActivityResult
                        // can check the permission again. If that start throws, it falls back to
                        // the general settings screen, started without a result, so no check
                        // happens until onResume.
                        try {
                            appSettings.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            appSettings.data = Uri.fromParts("package", packageName, null)
                            startActivityForResult(appSettings, settingsRequestCode)
                        } catch (e: Exception) {
                            appSettings.action = Settings.ACTION_SETTINGS
                            startActivity(appSettings)
                        }
                        v?.dismissIfShowing()
                    }

                    override fun onSecondButtonClick(v: DialogView?, dismiss: View) {
                        super.onSecondButtonClick(v, dismiss)
                        OmegaUtil.trackMicWindowNotSetClick()
                        // Declining keeps the assistant on but shows the microphone warning.
                        applyPermissionState(stateDenied)
                        v?.dismissIfShowing()
                    }
                })
                .build()
                .apply{
                    // Inside apply, this is the built dialog, so the view lookups go through
                    // topItem explicitly.
                    mButtonSwitch = topItem.findViewById(R.id.right_switch) as Switch
                    mWarningPart = topItem.findViewById(R.id.warning_part)
                    val desc = topItem.findViewById<TextView>(R.id.subTitle)
                    desc.text = Html.fromHtml(getString(R.string.hands_free_say_accept_trip_need_mic_permission))
                    topItem.findViewById<TextView>(R.id.open).setOnClickListener(CloseDialogClickListener(this))
                }

        // The initial value is set before the listener is attached, so restoring it neither shows
        // the disclosure nor logs a click.
        mButtonSwitch.isChecked = DriverPreferences.getInstance().isVoiceAssistanceEnabled()
        mButtonSwitch.setOnCheckedChangeListener{
            _, checked ->
            if (checked) {
                OmegaUtil.trackVoiceSwitchClick(1)
                val listener = PrivacyResultListener(this)
                PrivacyDisclosureManager.getInstance().showDisclosure(this@VoiceSettingsActivity, PrivacyTypeEnum.RECORD_AUDIO, listener)
            } else {
                OmegaUtil.trackVoiceSwitchClick(0)
                applyPermissionState(stateDisabled)
            }
        }
    }

    /**
     * Adds the top switch row first, then for each entry a link row with a divider after it,
     * including after the last.
     */
    fun buildContent() {
        var inflater = LayoutInflater.from(this)
        var item = inflater.inflate(R.layout.item_voice_settings_top, null)
        excuteAboutPermission(item)
        mRootLayout.addView(item)

        val assistanceHopeTitle = getString(R.string.hands_free_how_to_use_voice_assistant)
        val assistanceHopeClickListener = View.OnClickListener {
            WebUtils.openWebView(this@VoiceSettingsActivity, "",
                    "https://page.company.example/driver-page/voice-helper/index.html?from=setting#/app", "driver_id=${DriverPreferences.getInstance().getDriverId()}", false)
        }
        val feedbackTitle = getString(R.string.hands_free_function_report)
        val feedbackClick = View.OnClickListener {
            WebUtils.openWebView(this@VoiceSettingsActivity, "",
                    "https://d.company.example/3cPivl", false)
        }
        itemList = listOf(
                ItemDTO(assistanceHopeTitle, assistanceHopeClickListener),
                ItemDTO(feedbackTitle, feedbackClick))

        for (itemDTO in itemList) {
            inflater = LayoutInflater.from(this)
            item = inflater.inflate(R.layout.item_voice_settings_normal, null)
            item.findViewById<TextView>(R.id.text).text = itemDTO.displayName
            item.setOnClickListener(itemDTO.displayClickListener)
            mRootLayout.addView(item)

            val line = View(this)
            // Each divider spans the full width and is 1 px tall.
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
            line.setBackgroundColor(Color.TRANSPARENT)
            line.alpha = 0.12f
            line.layoutParams = lp
            mRootLayout.addView(line)
        }

    }

    /**
     * Pairs a row title with its click handler. Equality uses both fields, and hashCode is 31 *
     * name.hashCode() + callBack.hashCode(); for example, a name hash of 2 and a handler hash of 5
     * give 67.
     */
    class ItemDTO(private val name: String, private val callBack: View.OnClickListener) {
        val displayName
            get() = name
        val displayClickListener
            get() = callBack

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ItemDTO) return false

            if (name != other.name) return false
            if (callBack != other.callBack) return false

            return true
        }

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + callBack.hashCode()
            return result
        }

        override fun toString(): String {
            return "ItemDTO(name=$name, callBack=$callBack)"
        }


    }

    private class PrivacyResultListener(private val activity: VoiceSettingsActivity) : PrivacyDisclosureBaseDialog.DisclosureListener {

        /**
         * Without the permission, the enabled state is applied first so the screen shows the
         * switch on while the system prompt is up. The answer then arrives in
         * onRequestPermissionsResult with permissionRequestCode.
         */
        override fun onAgreed(reason: PositiveResultReason) {
            // 若没有权限则申请权限
            val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
            if (!PermissionUtils.hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
                activity.applyPermissionState(activity.stateEnabled)
                PermissionUtils.requestPermissions(activity, permissions, activity.permissionRequestCode)
            } else {
                activity.applyPermissionState(activity.stateGranted)
            }
        }

        override fun onDeclined() {
            // Unchecking runs the switch listener, which logs a switch-off click and applies the
            // disabled state, writing the preference back to off.
            activity.mButtonSwitch.isChecked = false
        }
    }

    private class CloseDialogClickListener(private val driver: DialogDriver) : View.OnClickListener {

        /**
         * Logs the note click, then calls show(false) on the dialog built in
         * excuteAboutPermission.
         */
        override fun onClick(v: View) {
            OmegaUtil.trackMicAccessNoteClick()
            driver.show(false)
        }
    }
}
