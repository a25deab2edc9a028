/*
 * Intercepts a wallet home route and, when the account's disposal info marks a pre-block, shows a
 * KYC drawer dialog instead of opening the target at once. handle reads the id and url query
 * parameters and passes them to checkKycPreBlock, which reads the shared WalletHomeV3Presenter
 * account. popUpKycInfoDialog limits the dialog per id through a next-show time kept by
 * WalletSPUtils, then builds and shows it. While the dialog is up, the original url opens only
 * from its second button; when no dialog is shown, handle opens the url directly.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.route

import android.content.Context
import android.util.Log
import android.view.View
import com.didi.drouter.api.DRouter
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didi.payment.base.event.WalletRefreshDataEvent
import com.didi.payment.base.widget.DoubleCheckOnClickListener
import com.didi.payment.wallet.global.utils.WalletSPUtils
import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.DisposalSection
import com.didi.payment.wallet.global.wallet.view.view.home.v2.tool.WalletHomeTrackerManager
import com.didi.payment.wallet.global.wallet.view.view.home.v3.WalletHomeV3Presenter
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent
import com.didi.payment.wallet_ui.getActivityContext
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

class HomeKycPreBlockHandler : IRouterHandler {

    override fun handle(request: Request, result: Result) {
        try {
            val id = request.uri.getQueryParameter("id")
            val url = request.uri.getQueryParameter("url")
            // A true result means the dialog took over, so the target url must not also be started
            // here.
            if (checkKycPreBlock(request.context,id,url)) {
                return
            }
            // Any exception thrown here or while checking is logged, and a failed route then does
            // nothing.
            DRouter.build(url).start(request.context)
        } catch (e: Exception) {
            Log.e("HomeKycPreBlockHandler", "route handling failed", e)
        }
    }

    companion object {
        //pop up kyc info dialog at most once a day
        private fun checkKycPreBlock(context: Context?, id: String?, url: String?): Boolean {
            val section = WalletHomeV3Presenter.account.disposalInfo
            section?.apply {
                if (hasPreBlock) {
                    val activity = context?.getActivityContext()
                  return  popUpKycInfoDialog(activity, id, url, WalletHomeV3Presenter.account.disposalInfo)
                } else {
                    return false
                }
            }
            return false
        }

        private fun popUpKycInfoDialog(
            context: Context?,
            id: String?,
            originUrl: String?,
            section: DisposalSection?,
        ): Boolean {
            context?.apply {
                //check spUtil value
                val nextShowTime = WalletSPUtils.getSkuKycDialogNextShowTime(this, id)
                val currentTimeMillis = System.currentTimeMillis()
                // A stored time still in the future means the dialog already appeared for this id
                // today, so nothing is shown and the caller routes on.
                if (currentTimeMillis < nextShowTime) {
                    return false
                }
                //update spUtil value to the calendar day
                val endOfDayInMillis = getEndOfDayInMillis()
                // The next-show time is stored before the dialog is built, so the daily limit
                // applies even if building or showing the dialog later throws.
                WalletSPUtils.setSkuKycDialogNextShowTime(this, id, endOfDayInMillis)
                //build dialog content
                var dialog: WalletDialog? = null
                val builder = WalletDrawerContent.Builder()
                builder.setTitle(section?.title)
                builder.setContent(section?.desc)
                builder.setFirstBtnText(section?.confirmBtn?.label)
                builder.setFirstClickListener(object : DoubleCheckOnClickListener() {
                    override fun doClick(view: View?) {
                        WalletHomeTrackerManager.trackHomeKycPopupCK(id,section?.blockId,"verify now")
                        // A missing confirm link falls back to an empty route string; after
                        // routing, a WalletRefreshDataEvent is posted on the default EventBus
                        // before the dialog is dismissed.
                        val url = section?.confirmBtn?.link?:""
                        DRouter.build(url).start(context)
                        EventBus.getDefault().post(WalletRefreshDataEvent())
                        dialog?.dismiss()
                    }

                })
                builder.setSecondBtnText(section?.cancelBtn?.label)
                builder.setSecondClickListener(object : DoubleCheckOnClickListener() {
                    override fun doClick(view: View?) {
                        WalletHomeTrackerManager.trackHomeKycPopupCK(id,section?.blockId,"next time")
                        // The cancel button continues to the route the user originally asked for.
                        DRouter.build(originUrl).start(context)
                        dialog?.dismiss()
                    }

                })
                builder.setTopImageUrl(section?.icon)
                builder.setShowClose(false)
                dialog = WalletDialog.configDrawer(
                    this,
                    builder,
                    closeOnTouchOutside = false//no touch outside to dismiss
                )
                dialog.show()
                // The show event is tracked only after show() returns.
                WalletHomeTrackerManager.trackHomeKycPopupSW(id,section?.blockId)
                return true
            }
            return false
        }

        /**
         * Returns the start of the next local day: for a call at 15:30, the fields are cut to
         * 00:00:00.000 of that day and 86,400,000 ms are added, giving 00:00 of the following day.
         */
        private fun getEndOfDayInMillis(): Long {
            val calendar = Calendar.getInstance()

            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0

            return (calendar.timeInMillis + 24 * 60 * 60 * 1000) // Add 24 hours
        }

    }

}
