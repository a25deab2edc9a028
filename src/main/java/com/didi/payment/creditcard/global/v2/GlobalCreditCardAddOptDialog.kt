/*
 * Shows three wallet drawer dialogs for the add-card screen: a fixed card help sheet, a marketing
 * question list whose confirm button the adapter turns on and off, and a survey dialog built by a
 * SurveyDialogProvider. Clicks and shows are reported through CreditCardOmegaUtil or FinOmegaSDK.
 * Closing or confirming the question dialog ends the host activity with RESULT_CANCELED, and
 * finishing the survey does the same. The survey function's Boolean tells the caller whether
 * anything was shown.
 */
package com.didi.payment.creditcard.global.v2

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.global.wallet.service.callback.ResultCallback
import com.didi.global.wallet.service.function.surveydialog.CommonSurveyDialogData
import com.didi.global.wallet.service.function.surveydialog.SurveyDialogConfig
import com.didi.global.wallet.service.function.surveydialog.SurveyDialogProvider
import com.didi.payment.base.tracker.FinOmegaSDK
import com.didi.payment.creditcard.global.model.MarketingQuestionEntity
import com.didi.payment.creditcard.global.v2.activity.GlobalCreditCardAddOptV2Activity
import com.didi.payment.creditcard.global.v2.adapter.WalletBindCardQuestionAdapter
import com.didi.payment.creditcard.global.v2.utils.CreditCardOmegaUtil
import com.didi.payment.wallet_ui.UiUtils
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent
import com.didiglobal.driver.au.R

/**
 * Converted from system display metrics once, when these top-level values are first loaded, and
 * truncated to whole pixels. At density 2.0, 30dp gives 60px and 20dp gives 40px.
 */
val lrMargin30: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, Resources.getSystem().displayMetrics).toInt()
val lrMargin20: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt()

fun showCardHelpDialog(context: Context) {
    val dialog = WalletDialog.createDrawer(context)
    val builder =
        WalletDrawerContent.Builder().setShowClose(true).setTitle(context.resources.getString(R.string.Fintech_Payment_optimization_xoTB_qoEI))
            .setFirstBtnText(
                context.getString(
                    R.string.Fintech_Payment_CardbindingInformationCollection_ZgMz_Abxl
                )
            )
    val layout = LayoutInflater.from(context).inflate(
        R.layout.one_payment_global_bind_card_help_view, null
    )
    layout.layoutParams = ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        leftMargin = lrMargin30;
        rightMargin = lrMargin30;
        topMargin = lrMargin20
    }
    builder.setInsertView(layout)
    // Close and the first button both record their choice and only cancel the drawer, so the
    // activity stays open.
    builder.setCloseClickListener {
        CreditCardOmegaUtil.bindCardMarketingDialogCkTrace("close")
        dialog.cancel()
    }
    builder.setFirstClickListener {
        CreditCardOmegaUtil.bindCardMarketingDialogCkTrace("ok")
        dialog.cancel()
    }
    dialog.setContentView(builder.build(context))
    dialog.show()
    CreditCardOmegaUtil.bindCardMarketingDialogShowTrace()
}

fun showMarkingDialog(activity: GlobalCreditCardAddOptV2Activity, data: MarketingQuestionEntity?) {
    // Without question data there is no dialog and no tracking.
    data ?: return
    CreditCardOmegaUtil.bindCardQuestionShowTrace(data.no)
    val context = activity
    val dialog = WalletDialog.createDrawer(context, false, false)
    val adapter = WalletBindCardQuestionAdapter()
    val builder =
        WalletDrawerContent.Builder().setShowClose(true)
            .setTitle(data.title)
            .setFirstBtnText(data.confirm)
    val inputView = RecyclerView(context)
    inputView.overScrollMode = View.OVER_SCROLL_NEVER
    inputView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    inputView.isNestedScrollingEnabled = false

    adapter.update(data)
    inputView.adapter = adapter;

    val layout = FrameLayout(context)
    layout.addView(inputView)
    layout.layoutParams = ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        topMargin = lrMargin20
        leftMargin = lrMargin30;
        rightMargin = lrMargin30;
        bottomMargin = lrMargin20
    }
    UiUtils.withCardBg(layout)
    builder.setInsertView(layout)
    // Closing reports the answers with true and confirming reports them with false. Either way the
    // drawer is cancelled and the activity finishes as cancelled.
    builder.setCloseClickListener {
        adapter.commitQuestionOmega(true)
        dialog.cancel()
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }
    builder.setFirstClickListener {
        dialog.cancel()
        adapter.commitQuestionOmega(false)
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }
    val drawerContent = builder.build(context)
    // Registered after build because it writes to the built content's first button. A null value
    // leaves the button as it is.
    adapter.setEnableCommitListener {
        if (it != null) {
            drawerContent.mTvBtnVerticalFirst.isEnabled = it
        }
    }
    // Confirm starts disabled until the adapter's listener passes true.
    drawerContent.mTvBtnVerticalFirst.isEnabled = false

    dialog.setContentView(drawerContent)
    dialog.show()
}


/**
 * Returns false without showing anything when data, driver or the built dialog is null. Returns
 * true once the dialog has been shown, tracked and reported.
 */
fun showNewSurveyDialog(activity: GlobalCreditCardAddOptV2Activity, data: CommonSurveyDialogData?, driver: SurveyDialogProvider?, questionnaireType: String): Boolean {
    if (data == null) return false
    if (driver == null) return false
    // Captured by finishListener and set only after show, so the elapsed time it reports runs from
    // when the dialog was displayed.
    var showTimestamp = 0L
    // One map shared by every listener, so each event sends all keys set so far, including any
    // that an earlier callback left.
    val extraParams: MutableMap<String, Any?> = mutableMapOf()
    extraParams["type_id"] = questionnaireType
    val questionType = data?.type ?: 0
    val onStartLoadListener: ResultCallback<SurveyDialogConfig?> = ResultCallback { config ->
        extraParams["button_name"] = "0"
        FinOmegaSDK.trackEvent("fin_add_card_questionnaire_popup_ck", extraParams)
    }

    // Cancel and go-bind-card report the config's minInterval as button_order and maxShowTimes as
    // option_id.
    val onCancelListener = ResultCallback<SurveyDialogConfig?> { config ->
        extraParams["button_name"] = "1"
        extraParams["button_order"] = config?.minInterval
        extraParams["option_id"] = config?.maxShowTimes
        FinOmegaSDK.trackEvent("fin_add_card_questionnaire_popup_ck", extraParams)
    }
    val onGoBindCardListener = ResultCallback<SurveyDialogConfig?> { config ->
        extraParams["button_name"] = "2"
        extraParams["button_order"] = config?.minInterval
        extraParams["option_id"] = config?.maxShowTimes
        FinOmegaSDK.trackEvent("fin_add_card_questionnaire_popup_ck", extraParams)
    }

    // The only survey listener that finishes the activity. It also sends the config's scene and
    // the elapsed time: shown at 1000 ms and finished at 4500 ms sends "3500".
    val finishListener = ResultCallback<SurveyDialogConfig?> { config ->
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
        extraParams["button_name"] = "3"
        extraParams["button_order"] = config?.minInterval
        extraParams["option_id"] = config?.maxShowTimes
        extraParams["message"] = config?.scene
        extraParams["timestamp"] = (System.currentTimeMillis() - showTimestamp).toString()
        FinOmegaSDK.trackEvent("fin_add_card_questionnaire_popup_ck", extraParams)
    }
    // The provider's other slots get no listener. In its slots: created (start load), submit (finish), submit error (the close back to
    // the card: go bind card), cancel.
    val dialog = driver.getSurveyDialog(questionType, data, onStartLoadListener, null, null,
        finishListener, null, onGoBindCardListener, onCancelListener, null)
    if (dialog == null) return false
    driver.show(dialog, activity)
    showTimestamp = System.currentTimeMillis()
    // The show event carries only type_id, not the shared map.
    FinOmegaSDK.trackEvent("fin_add_card_questionnaire_popup_sw","type_id",questionnaireType)
    driver.reportSurvey(data, questionnaireType)
    return true
}
