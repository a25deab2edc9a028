/*
 * Shows a survey dialog from a provider looked up through DRouter, and reports the outcome through
 * the positional callbacks. Callback 0 runs after the dialog is shown. Callback 1 runs when the
 * data, provider, dialog or Activity is missing. Callback 2 runs when the dialog was already
 * shown, or when a tracking callback sees a result that ends the flow. Each provider callback
 * sends analytics tagged with the questionnaire id resolved before the dialog is built.
 */
package com.didi.global.fintech.cashier.core.interceptor

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.didi.drouter.api.DRouter
import com.didi.global.fintech.cashier.base.ut.CashierUT
import com.didi.global.fintech.cashier.core.utils.SurveyDataManager
import com.didi.global.fintech.cashier.ui.kts.toJson
import com.didi.global.wallet.service.callback.ResultCallback
import com.didi.global.wallet.service.function.surveydialog.CommonSurveyDialogData
import com.didi.global.wallet.service.function.surveydialog.SurveyDialogProvider

class SurveyDialogInterceptor : BaseInterceptor<CommonSurveyDialogData> {
    private var questionnaireId: String? = null
    /**
     * Set only after a successful show, so later calls on this instance skip straight to callback
     * 2 without showing again.
     */
    private var hasShown = false
    override fun intercept(context: Context, data: CommonSurveyDialogData?,
                           vararg interceptCallback: ((Intent?) -> Unit)
    ) {
        if (hasShown) {
            interceptCallback.getOrNull(2)?.invoke(null)
            return
        }
        if (data == null) {
            interceptCallback.getOrNull(1)?.invoke(null)
            return
        }
        // Resolved before the dialog is built because every tracking callback below reads this
        // field.
        questionnaireId = SurveyDataManager.getInstance().getSurveyType(SurveyDataManager.getInstance().getOperationStatus())

        // Set once the dialog is shown; read by the load-result callback to compute the elapsed time
        var startTime = 0L
        val provider = DRouter.build(SurveyDialogProvider::class.java).setAlias("cashier_survey_dialog").getService()
        // The survey type falls back to 0 when the data carries none.
        val dialog = provider?.getSurveyDialog(data?.type ?: 0, data,
            /** 动画弹窗曝光埋点*/
            ResultCallback {
                CashierUT.trackSurveyDialogClick(questionnaireId, null, it?.minInterval, it?.maxShowTimes, 4, it?.clickTimes, 1, null, it?.weight, it?.delay, null)
            },
            /** 问卷结束点击埋点*/
            ResultCallback {
                CashierUT.trackSurveyDialogClick(questionnaireId, null, it?.minInterval, it?.maxShowTimes, it?.priority, it?.clickTimes, 2, null, null, null, null)
            },
            /** 目标弹窗曝光埋点*/
            ResultCallback {
                CashierUT.trackSurveyDialogShow(questionnaireId, null, it?.minInterval, it?.maxShowTimes, it?.priority, 2, null)
            },
            /** 目标弹窗加载结果*/
            ResultCallback {
                // A null load result sends no tracking and triggers no callback.
                if (it == null) return@ResultCallback
                // Elapsed time runs from the moment show returned to this load result.
                val costTime = System.currentTimeMillis() - startTime
                CashierUT.trackSurveyDialogClick(questionnaireId, null, it?.minInterval, it?.maxShowTimes, it.priority, it.clickTimes, 3, it.scene, it.weight, it.delay, costTime)
                // Three results end the flow with callback 2: priority 4 on the first click while
                // disabled, any second click, or priority 4 on the first click while enabled with
                // a non-blank scene. Other results are only tracked.
                if (it.priority == 4 && it.clickTimes == 1 && it.enabled == false) {
                    interceptCallback.getOrNull(2)?.invoke(null)
                } else if (it.clickTimes == 2) {
                    interceptCallback.getOrNull(2)?.invoke(null)
                } else if (it.priority == 4 && it.clickTimes == 1 && it.enabled == true && !it.scene.isNullOrBlank()) {
                    interceptCallback.getOrNull(2)?.invoke(null)
                }
            },
            null,
            /** 目标弹窗点击埋点*/
            ResultCallback {
                CashierUT.trackSurveyDialogClick(questionnaireId, null, it?.minInterval, it?.maxShowTimes, it?.priority, it?.clickTimes, 0, null, it?.weight, it?.delay, null)
            },
            /** 动画弹窗点击埋点*/
            ResultCallback {
                val errorList = SurveyDataManager.getInstance().errorList
                CashierUT.trackAnimationBtnClick(questionnaireId, null, errorList.toJson(), it?.showTimes, it?.scene)
                // A showTimes of 1 or 3 ends the flow with callback 2. Other values are only
                // tracked.
                if (it?.showTimes==1 || it?.showTimes == 3) {
                    interceptCallback.getOrNull(2)?.invoke(null)
                }
            },
            null
            )
        // The dialog is shown only with a non-null provider and dialog and an Activity context.
        if (provider == null || dialog == null || context !is Activity) {
            interceptCallback.getOrNull(1)?.invoke(null)
            return
        }
        provider.show(dialog, context)
        startTime = System.currentTimeMillis()
        // Maps the operation status to the priority reported in the show event: "unpaid" gives 4,
        // "payment_failed" gives 5, and anything else gives 0.
        val priority = when (SurveyDataManager.getInstance().getOperationStatus()) {
            "unpaid" -> 4
            "payment_failed" -> 5
            else -> 0
        }
        val errorList = SurveyDataManager.getInstance().errorList
        CashierUT.trackSurveyDialogShow(questionnaireId, null, null, null, priority, 1, errorList.toJson())
        // Marked before callback 0 runs, so a call made from inside that callback takes the
        // already-shown branch.
        hasShown = true
        interceptCallback.getOrNull(0)?.invoke(null)
    }
}
