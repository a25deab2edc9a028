/*
 * Provides the bind-card survey: it fetches question data for a type string, builds a
 * WalletSurveyDialog that passes user actions to callers as SurveyDialogConfig results, reports an
 * answer, and shows a built dialog. Network calls run in the lifecycle scope of the top activity,
 * and only when that activity is a FragmentActivity. getSurveyDialog returns an untyped object
 * that callers later hand to show.
 */
package com.didi.payment.commonsdk.surveydialog

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.didi.global.wallet.service.callback.ResultCallback
import com.didi.global.wallet.service.function.surveydialog.CommonSurveyDialogData
import com.didi.global.wallet.service.function.surveydialog.SurveyDialogConfig
import com.didi.global.wallet.service.function.surveydialog.SurveyDialogProvider
import com.didi.payment.base.exts.ApplicationContextProvider
import com.didi.payment.base.net.WalletNet
import com.didi.payment.commonsdk.commonview.WalletSurveyDialog
import com.didi.payment.wallet_ui.UiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BindCardSurveyDialogProvider: SurveyDialogProvider{

    /**
     * Built on first access from the application context, so creating the provider sends no
     * request.
     */
    val netModel: SurveyDialogModel by lazy {
        SurveyDialogModel(ApplicationContextProvider.getContext())
    }

    override fun getSurveyInfo(type: String?, callback: ResultCallback<CommonSurveyDialogData>?) {
        val activity: FragmentActivity? = UiUtils.getTopActivity() as? FragmentActivity
        // A null type returns without calling the callback, and an invalid or null response below
        // also skips it, so callers get no result at all in those cases.
        if (type == null) return
        // The request is cancelled with the activity's lifecycle, and the callback runs from this
        // coroutine on Dispatchers.Default, not on the main thread.
        activity?.lifecycleScope?.launch(Dispatchers.Default) {
            val resp = WalletNet.withContext(this, {
                netModel.getSurveyQuestion(type)
            })
            if (resp != null && resp.isValid()) {
                callback?.onResult(resp.data)
            }
        }
    }

    override fun getSurveyDialog(
        type: Int,
        data: CommonSurveyDialogData?,
        onSurveyItemChecked: ResultCallback<SurveyDialogConfig>?,
        onInputClick: ResultCallback<SurveyDialogConfig>?,
        onDragedClose: ResultCallback<SurveyDialogConfig>?,
        positiveButtonOnClick: ResultCallback<SurveyDialogConfig>?,
        onSceneInput: ResultCallback<SurveyDialogConfig>?,
        closeButtonOnClick: ResultCallback<SurveyDialogConfig>?,
        onCloseBtnClick:  ResultCallback<SurveyDialogConfig>?,
        onSelectBtnClick: ResultCallback<SurveyDialogConfig>?
    ): Any? {
        // A missing data object or type 0 returns null, which show then receives as obj.
        if(data == null || type == 0) return null
        val activity: FragmentActivity? = UiUtils.getTopActivity() as? FragmentActivity
        // State shared between the dialog callbacks
        var itemCheckedID: Int? = null
        // These locals are captured by the dialog's lambdas and hold the selection for the
        // dialog's life; maxShowTimes and minInterval are reused to carry the question id and
        // position, e.g. picking qid 7 at position 2 sends maxShowTimes=7, minInterval=2, and a
        // null question sends -1 for both.
        var itemCheckedPosition:Int? = null
        var itemCheckedInfo: CommonSurveyDialogData.Question? = null
        var inputStr: String? = null
        // Stays null until btnEnabledCallback hands over the button, so earlier enable updates do
        // nothing.
        var mBtn: View? = null
        // Only the positive-button result also carries the typed text, as scene; the close and
        // input results carry only the id and position.
        val dialog = WalletSurveyDialog.getSurveyDialog(
            type, activity, data, clickCallback = { question, position ->
                itemCheckedID = question?.qid ?: -1
                itemCheckedPosition = position ?: -1
                itemCheckedInfo = question
                onSurveyItemChecked?.onResult(
                    SurveyDialogConfig(
                        maxShowTimes = itemCheckedID,
                        minInterval = itemCheckedPosition
                    )
                )
                mBtn?.isEnabled = if (question?.isSelected == true) {
                    // The button turns on when the chosen question is selected, otherwise only if
                    // text has already been typed.
                    true
                }else !inputStr.isNullOrEmpty()
            }, btnEnabledCallback = { btn ->
                mBtn = btn
            }, messageCallBack = {
                inputStr = it ?: ""
                mBtn?.isEnabled = if (it.isNullOrBlank()) itemCheckedInfo?.isSelected == true else true
            }, inputClickCallback = {
                onInputClick?.onResult(
                    SurveyDialogConfig(
                        maxShowTimes = itemCheckedID,
                        minInterval = itemCheckedPosition
                    )
                )
            }, closeButtonOnClick = {
                    scene ,score ->
                closeButtonOnClick?.onResult(
                    SurveyDialogConfig(
                        maxShowTimes = itemCheckedID,
                        minInterval = itemCheckedPosition
                    )
                )
            }, positiveButtonOnClick = {
                    score, title, scene ->
                positiveButtonOnClick?.onResult(
                    SurveyDialogConfig(
                        maxShowTimes = itemCheckedID,
                        scene = inputStr,
                        minInterval = itemCheckedPosition
                    )
                )
            }
        )
        return dialog
    }

    override fun reportSurvey(info: CommonSurveyDialogData, type: String) {
        val activity: FragmentActivity? = UiUtils.getTopActivity() as? FragmentActivity
        // Fire-and-forget: the report result is ignored, and the call is skipped if the top
        // activity is not a FragmentActivity.
        activity?.lifecycleScope?.launch {
            WalletNet.withContext(this, { netModel.reportSurvey(info.questionId, info.tag, type) })
        }
    }

    override fun show(obj: Any?, context: Activity) {
        WalletSurveyDialog.showSurveyDialog(obj, context)
    }
}
