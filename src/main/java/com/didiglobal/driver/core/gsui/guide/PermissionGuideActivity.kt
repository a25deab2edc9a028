/*
 * Shows a full-screen disclosure page that explains why location, phone and notification
 * permissions are needed, then waits for one of two buttons. onCreate runs initViews, initFonts
 * and initListeners in that order: initViews assigns the lateinit views that the other two use.
 * Each button sets an activity result, increments the shared "guide_show" counter in
 * "privacy_disclosure" storage, shows a follow-up privacy dialog with action code 1 or 2, and then
 * finishes. Only the allow button also stores the "guide_show" flag as true in
 * "location_permission" storage. Back presses are ignored, so the page closes only through the
 * buttons.
 */
package com.didiglobal.driver.core.gsui.guide

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.didichuxing.driver.sdk.CountryUtils
import com.didichuxing.driver.sdk.app.ActivityLifecycle
import com.didichuxing.driver.sdk.storage.StorageFactory
import com.didichuxing.drtl.drawable.setSrc
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.core.support.privacy.PrivacyDialogHelper
import com.didiglobal.driver.core.support.util.SystemUtil2
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.kotlinext.onClick
import com.didiglobal.privacy.disclosure.PrivacyDialogs
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.GlobalButton

class PermissionGuideActivity : RawActivity() {
    /**
     * These views are all assigned in initViews, and reading one before onCreate reaches that call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var diclosureTitle: GlobalTextView
    lateinit var diclosureGuideTxt: GlobalTextView
    lateinit var locationNameTxt: GlobalTextView
    lateinit var locationIntroduceTxt: GlobalTextView
    lateinit var phoneNameTxt: GlobalTextView
    lateinit var phoneIntroduceTxt: GlobalTextView
    lateinit var notificationNameTxt: GlobalTextView
    lateinit var notificationIntroduceTxt: GlobalTextView
    lateinit var notificationLayout: RelativeLayout
    lateinit var allowButton: GlobalButton
    lateinit var allowNotButton: GlobalButton
    lateinit var backgroundImg: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showTitleBar = false
        setContentView(R.layout.layout_permission_guide_activity)
        initViews()
        initFonts()
        initListeners()
    }

    private fun initViews() {
        diclosureTitle = findViewById(R.id.global_privacy_disclosure_title)
        diclosureTitle.text = TextUtil.getString(R.string.GDriver_popups_Privacy_Statement_trga)
        diclosureGuideTxt = findViewById(R.id.global_privacy_disclosure_guide_txt)
        // The guide text is a formatted string with the app name filled in.
        diclosureGuideTxt.text =
            TextUtil.getFormattedString(R.string.GDriver_popups__brand_QQvD, SystemUtil2.getAppName())

        locationNameTxt = findViewById(R.id.location_name)
        locationIntroduceTxt = findViewById(R.id.location_introduce)
        phoneNameTxt = findViewById(R.id.phone_name)
        phoneIntroduceTxt = findViewById(R.id.desc)
        notificationLayout = findViewById(R.id.global_privacy_disclosure_notification_layout)
        notificationNameTxt = findViewById(R.id.notification_name)
        notificationIntroduceTxt = findViewById(R.id.notification_desc)

        allowButton = findViewById(R.id.global_privacy_disclosure_allow_btn)
        allowButton.setBackgroundResource(R.drawable.global_driver_main_button_bg)
        allowNotButton = findViewById(R.id.global_privacy_disclosure_not_allow_btn)
        allowNotButton.setBackgroundResource(R.drawable.global_driver_sub_button_bg)
        backgroundImg = findViewById(R.id.global_pricacy_background_img)
        // Brazil gets its own background image, and every other country gets the global one.
        if (CountryUtils.isCountry("brazil")) {
            backgroundImg.setSrc(R.drawable.driver_privacy_disclosure_99_background)
        } else {
            backgroundImg.setSrc(R.drawable.driver_privacy_disclosure_global_background)
        }
        // The notification row is made visible only on API 33 (TIRAMISU) and above, where posting
        // notifications needs a runtime permission. On older versions it keeps whatever visibility
        // the layout declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationLayout.visibility = View.VISIBLE
        }
    }

    /**
     * The numeric font and style codes are passed straight to the widgets. Headings and names get
     * both a font and style 32, the introduce texts get only a font, and the buttons share font 1
     * with style 8.
     */
    private fun initFonts() {
        diclosureTitle.setFont(1)
        diclosureTitle.setFontStyle(32)
        diclosureGuideTxt.setFontStyle(32)

        locationNameTxt.setFont(2)
        locationNameTxt.setFontStyle(32)
        locationIntroduceTxt.setFont(2)
        phoneNameTxt.setFont(2)
        phoneNameTxt.setFontStyle(32)
        phoneIntroduceTxt.setFont(2)
        notificationNameTxt.setFont(2)
        notificationNameTxt.setFontStyle(32)
        notificationIntroduceTxt.setFont(2)

        allowButton.setFont(1)
        allowButton.setFontStyle(8)
        allowNotButton.setFont(1)
        allowNotButton.setFontStyle(8)
    }

    private fun initListeners() {
        allowButton.onClick {
            // The result is set before finish, so the launching screen receives RESULT_OK.
            setResult(Activity.RESULT_OK)
            StorageFactory.create("location_permission").putBoolean("guide_show", true)
            // This is a read-then-write counter shared by both buttons. The first answer reads the
            // default 0 and stores 1, and the next answer stores 2.
            val showTimes = StorageFactory.create("privacy_disclosure").getInt("guide_show", 0)
            StorageFactory.create("privacy_disclosure").putInt("guide_show", showTimes + 1)
            // 1: allowed
            showPermissionDialog(1)
            // finish runs only after showPermissionDialog has returned.
            finish()
        }
        allowNotButton.onClick {
            // The decline path records the same counter increment but does not touch the
            // "location_permission" flag.
            setResult(Activity.RESULT_CANCELED)
            val showTimes = StorageFactory.create("privacy_disclosure").getInt("guide_show", 0)
            StorageFactory.create("privacy_disclosure").putInt("guide_show", showTimes + 1)
            // 2: not allowed
            showPermissionDialog(2)
            finish()
        }
    }

    /**
     * Not calling super keeps the page open, so a result comes only from the two buttons.
     */
    override fun onBackPressed() {
        //not allow return
    }

    /**
     * When no activity is active, PrivacyDialogHelper.showDialog handles the whole dialog.
     * Otherwise PrivacyDialogs shows info that the same helper builds for the given action.
     */
    private fun showPermissionDialog(action: Int) {
        // when not active, the helper shows the dialog itself
        if (!ActivityLifecycle.getInstance().isActive()) {
            PrivacyDialogHelper.showDialog(this, action)
            return
        }
        PrivacyDialogs.show(this, PrivacyDialogHelper.buildDialogInfo(action, this))
    }
}
