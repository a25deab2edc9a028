/*
 * Implements the wallet survey-dialog service: it fetches a survey's questions, builds a one- or
 * two-level survey dialog from that data, reports an answer, and shows a dialog that was built
 * earlier. Network work runs in the lifecycleScope of the top activity, and only when that
 * activity is a FragmentActivity. getSurveyDialog keeps the first-level choice, the typed text and
 * the positive button in local variables that its dialog callbacks share. Each user action goes to
 * the caller as a SurveyDialogConfig. In it, maxShowTimes holds the first-level qid, minInterval
 * holds that option's position, delay and weight hold the second-level qid and position, and
 * clickTimes holds the level (1 or 2).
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

class CashierSurveyDialogProvider : SurveyDialogProvider {

    /**
     * Built on first use by getSurveyInfo or reportSurvey, then reused by both.
     */
    val netModel: SurveyDialogModel by lazy {
        SurveyDialogModel(ApplicationContextProvider.getContext())
    }

    override fun getSurveyInfo(
        type: String?,
        callback: ResultCallback<CommonSurveyDialogData>?
    ) {
        // A null type returns before any work, so the callback is never called.
        if (type == null) return
        // If the top activity is missing or not a FragmentActivity, the safe calls skip the launch
        // and nothing is fetched.
        val fragmentActivity = (UiUtils.getTopActivity() as? FragmentActivity)
        // The coroutine ends if the top activity's lifecycle is destroyed. Because it runs on
        // Dispatchers.IO, the callback below is called off the main thread.
        fragmentActivity?.lifecycleScope?.launch(Dispatchers.IO) {
            val result = WalletNet.withContext(this, {
                netModel.getSurveyQuestion(type)
            })
            // Only a valid result reaches the callback; a null or invalid result is dropped and
            // the caller is not told.
            if (result?.isValid() == true) {
                callback?.onResult(result?.data)
            }
        }
    }

    override fun getSurveyDialog(
        type: Int,
        data: CommonSurveyDialogData?,
        onSurveyItemChecked: ResultCallback<SurveyDialogConfig>?,
        onInputClick: ResultCallback<SurveyDialogConfig>?,
        onLevel2DialogShow: ResultCallback<SurveyDialogConfig>?,
        positiveButtonOnClick: ResultCallback<SurveyDialogConfig>?,
        typingCallback: ResultCallback<SurveyDialogConfig>?,
        closeButtonOnClick: ResultCallback<SurveyDialogConfig>?,
        animBtnOnClick: ResultCallback<SurveyDialogConfig>?,
        nextPopupPositiveCallback: ResultCallback<SurveyDialogConfig>?
    ): Any? {
        // A type of 0 or null data yields a null dialog.
        if (data == null || type == 0) return null
        val firstDialogActivity = (UiUtils.getTopActivity() as? FragmentActivity)

        // These locals are captured by the callbacks below and live as long as the dialog. The
        // click callback writes the selection and the later positive-button callback reads it.
        // They stay null until an option is tapped; after a tap, a missing qid or position is
        // stored as -1.
        var l1ItemCheckedID: Int? = null
        var l1ItemCheckedPosition: Int? = null
        var l1ItemCheckedInfo: CommonSurveyDialogData.Question? = null
        // Set through btnEnabledCallback. Until then the enabling updates below do nothing. The
        // button is enabled when the chosen option is selected or text has been typed.
        var mBtn: View? = null
        var l1InputStr: String? = null
        // Example: tapping an option with qid 7 at position 2 sends onSurveyItemChecked
        // maxShowTimes 7, minInterval 2, clickTimes 1. A later positive click reports the same two
        // values, with the typed text in scene and enabled true when that option has a holdPopup.
        return WalletSurveyDialog.getSurveyDialog(
            type,
            firstDialogActivity,
            data,
            clickCallback = { item, position ->
                l1ItemCheckedID = item?.qid ?: -1
                l1ItemCheckedPosition = position ?: -1
                l1ItemCheckedInfo = item
                mBtn?.isEnabled =
                    item?.isSelected == true || !l1InputStr.isNullOrEmpty()
                onSurveyItemChecked?.onResult(
                    SurveyDialogConfig(
                        maxShowTimes = l1ItemCheckedID,
                        minInterval = l1ItemCheckedPosition,
                        clickTimes = 1
                    )
                )
            },
            btnEnabledCallback = { btn ->
                mBtn = btn
            },
            messageCallBack = { text ->
                l1InputStr = text ?: ""
                mBtn?.isEnabled =
                    !text.isNullOrBlank() || l1ItemCheckedInfo?.isSelected == true
            },
            inputClickCallback = {
                onInputClick?.onResult(
                    SurveyDialogConfig(
                        priority = 4,
                        maxShowTimes = l1ItemCheckedID,
                        minInterval = l1ItemCheckedPosition,
                        clickTimes = 1
                    )
                )
            },
            closeButtonOnClick = { _, method ->
                closeButtonOnClick?.onResult(
                    SurveyDialogConfig(
                        priority = method,
                        maxShowTimes = l1ItemCheckedID,
                        minInterval = l1ItemCheckedPosition,
                        clickTimes = 1
                    )
                )
            },
            positiveButtonOnClick = { _, method, content ->
                positiveButtonOnClick?.onResult(
                    SurveyDialogConfig(
                        priority = method,
                        maxShowTimes = l1ItemCheckedID,
                        minInterval = l1ItemCheckedPosition,
                        scene = l1InputStr,
                        clickTimes = 1,
                        enabled = l1ItemCheckedInfo?.holdPopup != null
                    )
                )
                // A follow-up dialog opens only for options that have one and when no text was entered
                if (l1ItemCheckedInfo?.holdPopup != null) {
                    if (l1InputStr.isNullOrEmpty()) {
                        var l2ItemCheckedID: Int? = null
                        var l2ItemCheckedPosition: Int? = null
                        // The second dialog is built from the chosen option's holdPopup, using its
                        // type and the first-level qid, or -1 when no qid was recorded. Its
                        // reports repeat the first-level qid and position and add the second-level
                        // qid in delay and its position in weight, with clickTimes 2. The
                        // second-level choice is kept in its own locals, so the close and positive
                        // reports can include it.
                        val secondDialog = WalletSurveyDialog.getSurveyDialog(
                            dialogType = l1ItemCheckedInfo?.holdPopup?.type,
                            context = firstDialogActivity,
                            info = l1ItemCheckedInfo?.holdPopup,
                            qid = l1ItemCheckedID ?: -1,
                            clickCallback = { item, position ->
                                l2ItemCheckedID = item?.qid
                                l2ItemCheckedPosition = position
                                onSurveyItemChecked?.onResult(
                                    SurveyDialogConfig(
                                        maxShowTimes = l1ItemCheckedID,
                                        minInterval = l1ItemCheckedPosition,
                                        delay = item?.qid,
                                        weight = position,
                                        clickTimes = 2
                                    )
                                )
                            },
                            closeButtonOnClick = { _, method2 ->
                                closeButtonOnClick?.onResult(
                                    SurveyDialogConfig(
                                        priority = method2,
                                        maxShowTimes = l1ItemCheckedID,
                                        minInterval = l1ItemCheckedPosition,
                                        delay = l2ItemCheckedID,
                                        weight = l2ItemCheckedPosition,
                                        clickTimes = 2
                                    )
                                )
                            },
                            positiveButtonOnClick = { _, method2, content2 ->
                                positiveButtonOnClick?.onResult(
                                    SurveyDialogConfig(
                                        priority = method2,
                                        maxShowTimes = l1ItemCheckedID,
                                        minInterval = l1ItemCheckedPosition,
                                        scene = content2,
                                        delay = l2ItemCheckedID,
                                        weight = l2ItemCheckedPosition,
                                        clickTimes = 2
                                    )
                                )
                            },
                            onLevel2InputClick = { method2 ->
                                onInputClick?.onResult(
                                    SurveyDialogConfig(
                                        priority = method2,
                                        maxShowTimes = l1ItemCheckedID,
                                        minInterval = l1ItemCheckedPosition,
                                        clickTimes = 2
                                    )
                                )
                            }
                        )
                        // If building the second dialog returns null, nothing is shown and
                        // onLevel2DialogShow is not called. Otherwise the show event is sent after
                        // the dialog is shown, carrying the popup type in priority.
                        secondDialog?.let {
                            WalletSurveyDialog.showSurveyDialog(it, firstDialogActivity)
                            onLevel2DialogShow?.onResult(
                                SurveyDialogConfig(
                                    priority = l1ItemCheckedInfo?.holdPopup?.type,
                                    maxShowTimes = l1ItemCheckedID,
                                    minInterval = l1ItemCheckedPosition
                                )
                            )
                        }
                    }
                }
            },
            animationBtnOnClick = { method2, content ->
                animBtnOnClick?.onResult(
                    SurveyDialogConfig(
                        scene = content,
                        showTimes = method2
                    )
                )
            })
    }

    override fun reportSurvey(
        info: CommonSurveyDialogData,
        type: String
    ) {
        // Needs the same top FragmentActivity as getSurveyInfo; without one, the report is not
        // sent.
        val fragmentActivity = (UiUtils.getTopActivity() as? FragmentActivity)
        // No dispatcher is given, so unlike getSurveyInfo this starts on lifecycleScope's main
        // dispatcher. The result of the report is not used.
        fragmentActivity?.lifecycleScope?.launch {
            WalletNet.withContext(this, {
                netModel.reportSurvey(info.questionId, info.tag, type)
            })
        }
    }

    /**
     * surveyDialog is the opaque object returned by getSurveyDialog and is passed on unchanged.
     */
    override fun show(surveyDialog: Any?, context: Activity) {
        WalletSurveyDialog.showSurveyDialog(surveyDialog, context)
    }
}
