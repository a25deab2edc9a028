/*
 * Shows a blocking privacy notice during the splash sequence for the brazil and bus country
 * settings, and lets the splash continue only after the user agrees. execute asks skip whether the
 * notice is pending, then tryShowDialog builds the bottom popup. While the popup is up, the task
 * neither finishes nor cancels; the Agree and Disagree handlers decide. Acceptance is stored in
 * MMKV under app_visit_info, so later runs skip the notice.
 */
package com.didiglobal.driver.core.gsui.main.splash.task

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import com.didichuxing.driver.sdk.CountryUtils
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.ActivityLifecycle
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.MmkvHelper
import com.didiglobal.driver.core.gsui.main.splash.AbSplashTask
import com.didiglobal.driver.core.support.util.SystemUtil2
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.service_api.bridge.SessionStatsWrapper
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.garvidor.didi.util.ScreenUtils

class PrePrivacyTask(mHost: FragmentActivity) : AbSplashTask(mHost) {


    /**
     * Kept so a repeated showPrivacyDialog call can detect a popup that is already up, and so both
     * button handlers can dismiss it.
     */
    private var dialog: BottomPopupWindow? = null

    override fun execute() {
        // Returning here leaves the task open until a button handler ends it; every other path,
        // including a country outside the list, finishes at once.
        if (skip()) {
            if (tryShowDialog()) {
                return
            }
        }
        finishWork()
    }

    // True when the privacy notice still has to be shown and accepted.
    private fun skip(): Boolean {
        // Outside the two listed countries the notice never applies; otherwise a fresh start in
        // brazil with ActivityLifecycle not active and no stored acceptance gives true.
        if (!CountryUtils.isCountry("brazil") && !CountryUtils.isCountry("bus")) {
            return false
        }
        return !ActivityLifecycle.getInstance().isActive
                && !MmkvHelper.getBoolean("app_visit_info", "allow_privacy_legal", false)
    }

    private fun tryShowDialog(): Boolean {
        if (!CountryUtils.isCountry("brazil") && !CountryUtils.isCountry("bus")) {
            return false
        }
        showPrivacyDialog()
        return true
    }

    private fun showPrivacyDialog() {
        // No second popup is built, yet tryShowDialog still returns true, so execute waits on the
        // existing one.
        if (dialog != null && dialog!!.isShowing) {
            return
        }
        try {
            val appName = SystemUtil2.getAppName()
            dialog = BottomPopupWindow(host)
            dialog!!.setTitleWithAction(
                true,
                TextUtil.getFormattedString(R.string.Others_optimization_DiDi_legal_Ghcb, appName),
                false
            )
            val tvContent = GlobalTextView(host)
            tvContent.gravity = Gravity.START
            tvContent.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            tvContent.textDirection = View.TEXT_DIRECTION_LOCALE
            tvContent.text = TextUtil.getFormattedString(R.string.Others_optimization_Before_you_ITSS, appName)
            tvContent.setPadding(ScreenUtils.dpToPx(16f), 0, ScreenUtils.dpToPx(16f), 0)
            dialog!!.setContentView(tvContent)
            val bottomCustomView = ConstraintLayout(host)
            val tvViewLink = GlobalTextView(host)
            tvViewLink.maxLines = 3
            tvViewLink.ellipsize = TextUtils.TruncateAt.END
            tvViewLink.text = TextUtil.getFormattedString(R.string.Others_optimization__app_IWgx, appName)
            tvViewLink.id = R.id.pre_privacy_policy_dialog_link
            tvViewLink.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            tvViewLink.setTextColor(linkColor)
            tvViewLink.setOnClickListener(this::openPolicyLink)
            bottomCustomView.addView(
                tvViewLink,
                ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            )
            val buttonBuilder = GlobalButtonGroup.GlobalButtonGroupBuilder(host)
            buttonBuilder.withTextButton(TextUtil.getString(R.string.Others_optimization_Agree_nQGV)) { onAgreeClicked(it) }
            buttonBuilder.withButton1(TextUtil.getString(R.string.Others_optimization_Disagreeand_gUEP)) {
                onDisagreeClicked(it)
            }
            buttonBuilder.withUnionStyle(2)
            val buttonGroup = buttonBuilder.build()
            buttonGroup.id = R.id.pre_privacy_policy_dialog_button
            bottomCustomView.addView(
                buttonGroup,
                ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            )
            // Both children have MATCH_CONSTRAINT width, so their width comes from these start and
            // end links: the link text sits 16dp from the top and both sides, and the button group
            // spans the full width below it. connect finds the views through the ids set above.
            val constraintSet = ConstraintSet()
            constraintSet.clone(bottomCustomView)
            constraintSet.connect(
                tvViewLink.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START,
                ScreenUtils.dpToPx(16f)
            )
            constraintSet.connect(
                tvViewLink.id,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END,
                ScreenUtils.dpToPx(16f)
            )
            constraintSet.connect(
                tvViewLink.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                ScreenUtils.dpToPx(16f)
            )
            constraintSet.connect(buttonGroup.id, ConstraintSet.TOP, tvViewLink.id, ConstraintSet.BOTTOM)
            constraintSet.connect(buttonGroup.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(buttonGroup.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.applyTo(bottomCustomView)
            dialog?.setBottomCustomView(bottomCustomView)
            // Back and outside taps cannot close the notice, so only Agree or Disagree end the
            // task.
            dialog?.setCancelable(false)
            dialog?.show()
        } catch (e: Throwable) {
            finishWork()
        }
    }

    private fun openPolicyLink(view: View?) {
        WebUtils.openWebView(DriverApplication.getInstance().currentActivity, SessionStatsWrapper.getInstance().tag, false)
    }

    private fun onAgreeClicked(view: View?) {
        dialog?.dismiss()

        // This is the flag skip reads. The time is stored in seconds, e.g. 1700000000123 ms
        // becomes 1700000000.
        MmkvHelper.putBoolean("app_visit_info", "allow_privacy_legal", true)
        MmkvHelper.putLong("app_visit_info", "allow_privacy_legal_time", System.currentTimeMillis() / 1000)
        finishWork()
    }

    private fun onDisagreeClicked(view: View?) {
        dialog?.dismiss()
        // Nothing is stored, so the notice is asked for again on the next run that reaches this
        // check.
        cancel()
    }

    /**
     * Parsed on each read; Color.parseColor throws on a value it cannot parse.
     */
    private val linkColor: Int
        get() = Color.parseColor(TextUtil.getString(R.string.driver_color_common_main_fifth))

}
