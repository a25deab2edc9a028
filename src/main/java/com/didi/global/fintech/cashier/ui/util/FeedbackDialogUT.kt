/*
 * Decides whether a feedback drawer may be shown and shows it. Each check method reads a flag
 * keyed to its own string. Each show method builds a GlobalCashierFeedbackDrawer, gives it a param
 * map and the dismiss callback, then attaches it to the activity's supportFragmentManager under a
 * fixed tag.
 */
package com.didi.global.fintech.cashier.ui.util

import android.content.Context
import android.view.ContextThemeWrapper

import androidx.fragment.app.FragmentActivity

import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierFeedbackDrawer
import com.didichuxing.apollo.sdk.a_2
import com.didiglobal.driver.au.R

object FeedbackDialogUT {

    // Shown only when the experiment is on and its "need_display" param is 1
    fun needDisplayFeedback(param: Map<String, Any>): Boolean {
        // Returns false when this lookup yields null or c() is false; otherwise true only when
        // d().a with default 1 returns 1.
        val experiment = a_2.a("payment_fail_feedback_food")
        if (experiment == null || !experiment.c()) {
            return false
        }
        return if (experiment.c()) {
            val displayParam = experiment.d().a("need_display", 1)
            (displayParam == 1)
        } else {
            false
        }
    }


    /**
     * Same rule as needDisplayFeedback, keyed to "payment_fail_feedback_ride"; the param argument
     * is not read.
     */
    fun needDisplayIBTFeedback(param: Map<String, Any>): Boolean {
        val experiment = a_2.a("payment_fail_feedback_ride")
        if (experiment == null || !experiment.c()) {
            return false
        }
        return if (experiment.c()) {
            val displayParam = experiment.d().a("need_display", 1)
            (displayParam == 1)
        } else {
            false
        }
    }

    fun showSodaFeedbackDraw(
        context: Context,
        param: Map<String, Any>,
        onDismiss: (() -> Unit)?
    ) {
        // Copies param so that adding popup_source = 2 leaves the caller's map unchanged.
        val innerParam = mutableMapOf<String, Any>()
        innerParam.putAll(param)
        innerParam["popup_source"] = 2

        val frame = GlobalCashierFeedbackDrawer()
        // Only this variant sets themeContext; the IBT drawer is given none.
        frame.themeContext = ContextThemeWrapper(context, R.style.GlobalCashierActivityTheme_for_global_soda)
        frame.param = innerParam
        frame.dismissCallback = onDismiss
        // The context must be a FragmentActivity, or the cast throws ClassCastException.
        frame.show((context as FragmentActivity).supportFragmentManager, "sodaFeedback")
    }

    fun showIBTFeedbackDraw(
        context: Context,
        param: Map<String, Any>,
        onDismiss: (() -> Unit)?
    ) {
        val frame = GlobalCashierFeedbackDrawer()
        frame.param = param
        frame.dismissCallback = onDismiss
        frame.show((context as FragmentActivity).supportFragmentManager, "ibtFeedback")
    }
}
