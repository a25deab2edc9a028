/*
 * Supplies survey dialogs for the wallet through SurveyDialogProvider. getSurveyInfo fetches
 * question data on the top FragmentActivity's lifecycle scope and passes it to the caller's
 * callback. getSurveyDialog builds a first-level dialog from that data. Picking an item there
 * either shows the item's toast or opens a second-level dialog built from its holdPopup. Both
 * methods share one gate: the survey count stored in shared preferences must be below two, and the
 * apollo flag must be on. Each user event is reported to the caller as a SurveyDialogConfig.
 */
package com.didi.payment.commonsdk.surveydialog

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.didi.global.wallet.service.callback.ResultCallback
import com.didi.global.wallet.service.function.surveydialog.CommonSurveyDialogData
import com.didi.global.wallet.service.function.surveydialog.SurveyDialogConfig
import com.didi.global.wallet.service.function.surveydialog.SurveyDialogProvider
import com.didi.payment.base.exts.ApplicationContextProvider
import com.didi.payment.base.net.WalletNet
import com.didi.payment.base.utils.PaySharedPreferencesUtil
import com.didi.payment.base.utils.WalletApolloUtil
import com.didi.payment.commonsdk.commonview.WalletSurveyDialog
import com.didi.payment.wallet_ui.UiUtils
import com.didi.payment.wallet_ui.WalletToast
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didi.sdk.util.ThreadUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class KycSurveyDialogProvider : SurveyDialogProvider {

    /**
     * Read once when the provider is created, so this instance does not see later changes to the
     * flag.
     */
    private val apollo = WalletApolloUtil.getNewSurveyDialog()

    override fun getSurveyInfo(
        type: String?,
        callback: ResultCallback<CommonSurveyDialogData>?
    ) {
        // Read fresh on every call; nothing in this class increments the count.
        val surveyDialogCount = PaySharedPreferencesUtil.getSurveyDialogCount(ApplicationContextProvider.getContext())
        // Fetching needs both conditions: fewer than two recorded survey dialogs and the flag on.
        // Building the dialog below needs both of them as well.
        if (surveyDialogCount < 2 && apollo) {
            (UiUtils.getTopActivity() as? FragmentActivity)?.lifecycleScope?.launch(Dispatchers.Main) {
                val value = WalletNet.withContext(this, {
                    netModel.getSurveyQuestion(type)
                })
                // A null or invalid response produces no callback at all, so callers cannot tell a
                // failed fetch from a gated one.
                if (null != value && value.isValid) {
                    callback?.onResult(value.data)
                }
            }
        }
    }

    override fun reportSurvey(info: CommonSurveyDialogData, type: String) {
    }

    /**
     * Created lazily, on the first fetch in getSurveyInfo.
     */
    val netModel : SurveyDialogModel by lazy { SurveyDialogModel(ApplicationContextProvider.getContext()) }

    override fun getSurveyDialog(
        source: Int,
        info: CommonSurveyDialogData?,
        onSurveyItemChecked: ResultCallback<SurveyDialogConfig>?,
        onLevel1DialogDismiss: ResultCallback<SurveyDialogConfig>?,
        onLevel2DialogShow: ResultCallback<SurveyDialogConfig>?,
        positiveButtonOnClick: ResultCallback<SurveyDialogConfig>?,
        negativeButtonOnClick: ResultCallback<SurveyDialogConfig>?,
        closeButtonOnClick: ResultCallback<SurveyDialogConfig>?,
        onPayContinueBtnClick: ResultCallback<SurveyDialogConfig>?,
        onPayCancelBtnClick: ResultCallback<SurveyDialogConfig>?,
    ): Any? {
        // Returns before reading the count, so missing data never yields a dialog.
        if (null == info) {
            return null
        }
        val surveyDialogCount = PaySharedPreferencesUtil.getSurveyDialogCount(ApplicationContextProvider.getContext())
        // Declared as a var before the build so that the item-click lambda, which runs later, can
        // reach the built dialog and dismiss it.
        var dialog: Any? = null
        if (surveyDialogCount < 2 && apollo) {
            val activity = UiUtils.getTopActivity() as? FragmentActivity
            // The activity may be null here when the top activity is not a FragmentActivity.
            dialog = WalletSurveyDialog.getSurveyDialog(
                4,
                activity,
                info,
                clickCallback = { item: CommonSurveyDialogData.Question?, index ->
                    onSurveyItemChecked?.onResult(SurveyDialogConfig(maxShowTimes = item?.qid ?: -1, clickTimes = 1))
                    val toast = item?.toast

                    if (toast?.isNotEmpty() == true) {
                        // A non-empty toast replaces the second-level dialog, but the first-level
                        // dialog is still dismissed below.
                        WalletToast.toastSuccess(activity, toast)
                    } else {

                        // The item's qid falls back to -1 when no item is given. Close events
                        // report clickTimes 2 here, while the first-level close reports 1, which
                        // lets callers tell the two levels apart.
                        WalletSurveyDialog.getSurveyDialog(
                            dialogType = item?.holdPopup?.type,
                            activity,
                            item?.holdPopup,
                            item?.qid ?: -1,
                            closeButtonOnClick = { qid: Int, type: Int ->
                                closeButtonOnClick?.onResult(
                                    SurveyDialogConfig(
                                        type,
                                        qid,
                                        clickTimes = 2
                                    )
                                )
                            },
                            positiveButtonOnClick = { qid: Int, type: Int, inputContent: String? ->
                                positiveButtonOnClick?.onResult(
                                    SurveyDialogConfig(
                                        type,
                                        qid,
                                        inputContent
                                    )
                                )
                            },
                            closeClickReportCallback = { qid: Int, type: Int ->
                                negativeButtonOnClick?.onResult(
                                    SurveyDialogConfig(
                                        type,
                                        qid
                                    )
                                )
                            },
                        )?.let {
                            // Only a WalletDialog is shown and reported; any other result is
                            // ignored silently.
                            if (it is WalletDialog) {
                                it.show()

                                // Reuses the config fields: qid goes into maxShowTimes and the
                                // popup type into priority. For example, qid 7 with popup type 2
                                // gives maxShowTimes 7 and priority 2, and each becomes -1 when
                                // missing.
                                onLevel2DialogShow?.onResult(
                                    SurveyDialogConfig(
                                        maxShowTimes = item?.qid ?: -1,
                                        priority = item?.holdPopup?.type ?: -1
                                    )
                                )
                            }
                        }
                    }
                    // close the first-level dialog once an item has been picked
                    ThreadUtil.post {
                        (dialog as? WalletDialog)?.dismiss()
                    }
                },
                closeButtonOnClick = { qid: Int, type: Int ->
                    closeButtonOnClick?.onResult(SurveyDialogConfig(type, qid, clickTimes = 1))
                },
            )
        }
        // Null when either condition failed or the built object is not a WalletDialog.
        return dialog as? WalletDialog
    }

    /**
     * Passes the dialog through without repeating the count or flag check, so any object,
     * including null, is forwarded to showSurveyDialog.
     */
    override fun show(dialog: Any?, context: Activity) {
        WalletSurveyDialog.showSurveyDialog(dialog, context)
    }
}
