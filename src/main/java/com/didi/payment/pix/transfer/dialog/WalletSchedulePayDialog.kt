/*
 * Lets the user pick a date for a scheduled payment in a calendar drawer, within a window computed
 * from LimitResult in elvishTimeZone. The window starts tomorrow when result is true, or on the
 * first of next month when only scheduleNextMonthResult is true, and ends 30 days from now. Before
 * the calendar opens, getDate moves vm.scheduleDate into the window. A picked date must pass
 * vm.checkSchedulePaymentDate and is then written through vm.updateScheduleDate.
 */
package com.didi.payment.pix.transfer.dialog

import android.content.Context
import com.didi.payment.base.utils.elvishTimeZone
import com.didi.payment.commonsdk.widget.WalletToastNew
import com.didi.payment.pix.net.response.LimitResult
import com.didi.payment.pix.transfer.vm.model.PixTransferEditVM
import com.didi.payment.wallet.global.exts.dateToTimeInMillis
import com.didi.payment.wallet.global.exts.timeInMillisToDate
import com.didi.payment.wallet.global.exts.toDayEnd
import com.didi.payment.wallet.global.exts.toDayStart
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didiglobal.driver.au.R
import java.util.Calendar

class WalletSchedulePayDialog constructor(
    val context: Context,
    val vm: PixTransferEditVM
) {

    /**
     * Shows nothing when the result is null or no valid window exists.
     */
    fun showScheduleDateSelectDialog(result: LimitResult?) {
        result ?: return
        val date = getDate(result) ?: return
        val range = getSchedulePaymentDateRange(result) ?: return

        WalletDialog.configCalendarDrawer(
            context,
            false,
            context.getString(R.string.GRider_installment_Confirmation_nYsJ),
            date,
            range.first,
            range.last,
            { errorToast(R.string.Fintech_Payment_payment_ZKVE_Hlob) },
            {},
            { vm.updateScheduleDate(it) },
            { _, d ->
                if (vm.checkSchedulePaymentDate(d)) {
                    true
                } else {
                    errorToast(R.string.Fintech_Payment_payment_ZKVE_Hlob)
                    false
                }
            }, elvishTimeZone
        ).show()
    }

    /**
     * Changes view-model state: a missing date is set to the first allowed day. A stored date
     * outside the window is reset to that day with an error toast, for example a date left over
     * from an earlier session that is now in the past.
     */
    private fun getDate(result: LimitResult): Triple<Int, Int, Int>? {
        val range = getSchedulePaymentDateRange(result) ?: return null
        val first = range.first
        val last = range.last
        if (vm.scheduleDate.value != null) {
            vm.scheduleDate.value?.let {
                val timeInMills = dateToTimeInMillis(elvishTimeZone, it)
                if (timeInMills in first..last) {
                    // do nothing
                } else {
                    errorToast(R.string.Fintech_Payment_payment_ZKVE_Hlob)
                    vm.scheduleDate.value = timeInMillisToDate(elvishTimeZone, first)
                }
            }
        } else {
            vm.scheduleDate.value = timeInMillisToDate(elvishTimeZone, first)
        }
        return vm.scheduleDate.value
    }


    private fun newCalendar() = Calendar.getInstance(elvishTimeZone)

    /**
     * Example with result true on Jan 10: the window runs from Jan 11 (toDayStart) to Feb 9
     * (toDayEnd). With only the next-month flag on Jan 10, it runs from Feb 1 to Feb 9.
     */
    private fun getSchedulePaymentDateRange(result: LimitResult): LongRange? {
        val maxDays = 30
        // 上限30天
        val maxDate = newCalendar().apply {
            add(Calendar.DAY_OF_YEAR, maxDays)
        }.apply { toDayEnd() }

        if (result.result == true) {
            // 可以预约今天之后
            val minDate = newCalendar().apply {
                add(Calendar.DAY_OF_YEAR, 1)
            }.apply { toDayStart() }

            return LongRange(minDate.timeInMillis, maxDate.timeInMillis)
        } else if (result.scheduleNextMonthResult == true) {
            // 可以预约下月1号之后
            val minDate = newCalendar().apply {
                add(Calendar.MONTH, 1)
                set(Calendar.DATE, 1)
            }.apply { toDayStart() }
            // If the first of next month is not earlier than the 30-day cap, there is no window.
            // On Jan 1, for example, Feb 1 is after Jan 31, so null is returned and the dialog is
            // not shown.
            if (minDate.timeInMillis < maxDate.timeInMillis)
                return LongRange(minDate.timeInMillis, maxDate.timeInMillis)
        }

        return null
    }

    private fun errorToast(resId: Int) {
        WalletToastNew.showFailedMsg(context, context.getString(resId))
    }

}
