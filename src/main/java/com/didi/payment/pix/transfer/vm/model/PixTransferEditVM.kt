/*
 * Drives a Pix transfer edit screen: it reads the payee from fragment arguments (bank metadata, a
 * Pix account or a scanned QR code), keeps the amount, note and schedule date in LiveData, and
 * turns a pay click into a create-order request. parserArguments picks the source and starts the
 * first network call, either the single-transfer limit or QR key verification. payClick validates
 * the pay mode and schedule date, builds the business JSON and calls createPixTransferOrder. That
 * response goes one of three ways: to password or notice data, to the cashier through
 * outTradeIdVo, or into timer-driven polling of the order detail. isLoading is toggled around each
 * request, and the shared CountDownTimer must be cancelled through stopCountTimer or onDestroy.
 */
package com.didi.payment.pix.transfer.vm.model

import android.app.Application
import android.os.Bundle
import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import com.didi.payment.base.utils.MathUtil
import com.didi.payment.base.utils.NewCashierApolloUtils
import com.didi.payment.base.utils.elvishTimeZone
import com.didi.payment.commonsdk.net.PixQrCodeQueryResp
import com.didi.payment.commonsdk.net.WBaseResp
import com.didi.payment.commonsdk.ui.WBaseViewModel
import com.didi.payment.commonsdk.utils.NWHttpUtil
import com.didi.payment.pix.common.WalletPixOmegaUtil
import com.didi.payment.pix.model.SchedulePaymentOrderVo
import com.didi.payment.pix.net.PixNetModel
import com.didi.payment.pix.net.response.LimitResult
import com.didi.payment.pix.net.response.PixKeyVerifyResp
import com.didi.payment.pix.net.response.PixOrderCreateResp
import com.didi.payment.pix.net.response.PixOrderDetailResp
import com.didi.payment.pix.net.response.PixSingleLimitResp
import com.didi.payment.pix.net.response.PixTransferPayMode
import com.didi.payment.pix.net.response.PixTransferResp
import com.didi.payment.wallet.global.enums.PaymentType
import com.didi.payment.wallet.global.exts.dateToTimeInMillis
import com.didi.payment.wallet.global.exts.toDayEnd
import com.didi.payment.wallet.password.PasswordDataVo
import com.didi.payment.wallet_ui.edit.watch.WalletElvishUtil
import com.didichuxing.foundation.rpc.RpcService
import com.didiglobal.driver.au.R
import java.io.IOException
import java.util.Calendar
import java.util.HashMap
import org.json.JSONObject

class PixTransferEditVM(application: Application) : WBaseViewModel(application) {
    private val netModel: PixNetModel = PixNetModel(application)
    /**
     * One-shot flag. reloadLimitIfNeeded runs the limit check only while it is true, then resets
     * it to false in every case.
     */
    var isReloadLimit: Boolean = false

    val errorToastLiveData: MutableLiveData<Int> = MutableLiveData()
    val pixInputAmount: MutableLiveData<String> = MutableLiveData()
    val pixAddNoteLiveData: MutableLiveData<String> = MutableLiveData()
    var bankAccountMeta: BankAccountMetaData? = null
    var pixAccount: PixKeyVerifyResp.PixAccount? = null
    var pixQRCodeData: PixQrCodeQueryResp.QRCodeData? = null //二维码信息
    var fromType: PixTransferEditVMMode? = null
    val pwdDataLiveData: MutableLiveData<PasswordDataVo> = MutableLiveData()
    val pixTransferRespLiveData: MutableLiveData<PixTransferResp> = MutableLiveData()
    var transferPayMode: PixTransferPayMode? = null
    /**
     * The Triple is passed unchanged to dateToTimeInMillis, so its component order is whatever
     * that helper expects.
     */
    var scheduleDate: MutableLiveData<Triple<Int, Int, Int>> = MutableLiveData() //schedule date
    /**
     * True while a create-order request is in flight. payClick returns early while it is true,
     * which blocks duplicate orders from repeated taps.
     */
    val confirmButtonLooping: MutableLiveData<Boolean> = MutableLiveData()
    val outTradeIdVo: MutableLiveData<SchedulePaymentOrderVo> = MutableLiveData()
    /**
     * Cleared at the start of every createPixTransferOrder and set only when a valid response
     * takes the cashier path.
     */
    var cashierOrderId: String? = null

    val pixSingleLimitLiveData: MutableLiveData<PixSingleLimitResp.PixSingleLimit> =
        MutableLiveData()
    /**
     * payClick re-posts scheduleLimitResult here whenever the schedule date is missing or not
     * after today.
     */
    val scheduleLimitResultLiveDate = MutableLiveData<LimitResult?>()
    var scheduleLimitResult: LimitResult? = null

    val errCreateOrder: MutableLiveData<WBaseResp> = MutableLiveData()
    var orderDetailLD: MutableLiveData<PixOrderDetailResp.OrderDetail> = MutableLiveData()
    /**
     * payClick reads this for toIconUrl. queryPixKeyDetail posts its result to
     * pixAccountQueryByQr, not here.
     */
    var pixAccountFromQR: PixKeyVerifyResp.PixAccount? = null //账户信息
    val pixAccountQueryByQr: MutableLiveData<PixKeyVerifyResp.PixAccount> = MutableLiveData()

    /**
     * The three keys are checked independently. If more than one is present, the last one wins
     * fromType, and each key starts its own request. Bank and Pix-account sources load the single
     * limit. A QR source prefills the amount, verifies the key and sends realtime push type 1.
     */
    fun parserArguments(arguments: Bundle?) {
        arguments?.let {
            if (it.containsKey("bank_metadata")) {
                val bankAccountMeta = it.getSerializable("bank_metadata")
                if (bankAccountMeta != null) {
                    this.bankAccountMeta = bankAccountMeta as BankAccountMetaData?
                }
                fromType = PixTransferEditVMMode.MODE_BANK_META
                loadSingleLimit()
            }
            if (it.containsKey("pix_account")) {
                val pixAccountSerializable = arguments?.getSerializable("pix_account")
                if (pixAccountSerializable != null) {
                    this.pixAccount = pixAccountSerializable as PixKeyVerifyResp.PixAccount?
                }
                fromType = PixTransferEditVMMode.MODE_PIX_ACCOUNT
                loadSingleLimit()
            }
            if (it.containsKey("detected_qrcode")) {
                val codeData = arguments?.getSerializable("detected_qrcode")
                if (codeData != null) {
                    this.pixQRCodeData = codeData as PixQrCodeQueryResp.QRCodeData?
                    this.pixQRCodeData?.amount?.let { amount ->
                        val dollarAmount = MathUtil.centToDollar(amount.toDouble())
                        pixInputAmount.value = com.didi.payment.wallet_ui.edit.watch.WalletElvishUtil.formatAmount(dollarAmount)
                    }
                }
                fromType = PixTransferEditVMMode.MODE_QR_CODE
                // On success this verification runs getLimitCheck with the amount prefilled above.
                queryPixKeyDetail()
                triggerRealtimePush(1)
            }
        }
    }

    fun updateAddNote(note: String?) {
        pixAddNoteLiveData.value = note
    }

    /**
     * Falls back to the formatted initial value when nothing has been entered, so callers never
     * receive an empty string.
     */
    fun getAmountStr(): String? {
        val inputTag = pixInputAmount.value
        if (inputTag.isNullOrEmpty()) {
            return WalletElvishUtil.getInitVaLueFormatted()
        }
        return inputTag
    }

    fun reloadLimitIfNeeded() {
        if (isReloadLimit) {
            getLimitCheck()
        }
        isReloadLimit = false
    }

    /**
     * On failure the LiveData is set to null, so observers must handle a missing limit.
     */
    fun loadSingleLimit() {
        isLoading().value = true
        netModel.getSingleLimit(object : RpcService.Callback<PixSingleLimitResp> {

            override fun onSuccess(resp: PixSingleLimitResp?) {
                pixSingleLimitLiveData.value = resp?.pixSingleLimit
                isLoading().value = false
            }

            override fun onFailure(e: IOException?) {
                pixSingleLimitLiveData.value = null
                isLoading().value = false
            }

        })
    }

    /**
     * Strings that already start and end with '*' come back untouched. Longer than five
     * characters, the first three become *** and the last two **. For example, "12345678901" keeps
     * substring(3, 9) = "456789" and becomes "***456789**". Five characters or fewer are returned
     * as is.
     */
    fun handleValueForSecurity(origin: String): String {
        var newValue = origin
        if (newValue.startsWith("*") && newValue.endsWith("*")) {
            return newValue
        }
        if (newValue.length > 5) {
            val name =
                newValue.substring(3, newValue.length - 2)
            newValue = "***$name**"
        }
        return newValue
    }

    /**
     * The default argument reads pixInputAmount when the call is made, and a null amount sends
     * nothing. The amount is written back before the request, so getBizContent later uses the
     * checked value.
     */
    fun getLimitCheck(amountStr: String? = pixInputAmount.value) {
        if (amountStr == null) {
            return
        }
        isLoading().value = true
        pixInputAmount.value = amountStr
        val amount = com.didi.payment.wallet_ui.edit.watch.WalletElvishUtil.strToInt(amountStr)
        netModel.getLimitCheck(amount, object : RpcService.Callback<PixTransferResp> {
            override fun onSuccess(resp: PixTransferResp?) {
                isLoading().value = false
                pixTransferRespLiveData.value = resp
            }

            // A failure only clears loading. pixTransferRespLiveData keeps its previous value.
            override fun onFailure(e: IOException?) {
                isLoading().value = false
            }

        })

    }

    fun changePayMode(transferPayMode: PixTransferPayMode?) {
        this@PixTransferEditVM.transferPayMode = transferPayMode
    }

    fun updateScheduleDate(date: Triple<Int, Int, Int>?) {
        this.scheduleDate.value = date
    }

    private fun newCalendar(): Calendar {
        return Calendar.getInstance(elvishTimeZone)
    }

    /**
     * Returns true only when the date's millis fall strictly after the end of today in
     * elvishTimeZone, so today and past dates are rejected.
     */
    fun checkSchedulePaymentDate(date: Triple<Int, Int, Int>): Boolean {
        val tc = newCalendar()
        val todayEnd = tc.toDayEnd()
        return dateToTimeInMillis(elvishTimeZone, date) > todayEnd
    }


    /**
     * Does nothing while an order is in flight or when no pay mode has been chosen. Each non-null
     * payee source sends its own order with a tradeType of 3 for bank metadata, 1 for a Pix
     * account and 2 for a QR code.
     */
    fun payClick() {
        if (confirmButtonLooping.value == true) {
            return
        }
        val currentTransferPayMode = transferPayMode ?: return
        val executeTime = if (currentTransferPayMode == PixTransferPayMode.SCHEDULE) {
            // check date
            val scheduleDate = scheduleDate.value
            // A missing or non-future date shows the same toast and re-emits the schedule limit,
            // and no order is created.
            if (scheduleDate == null) {
                errorToastLiveData.value = R.string.Fintech_Payment_payment_ZKVE_Hlob
                scheduleLimitResultLiveDate.value = scheduleLimitResult
                return
            }
            val canSchedule = checkSchedulePaymentDate(scheduleDate)
            if (!canSchedule) {
                errorToastLiveData.value = R.string.Fintech_Payment_payment_ZKVE_Hlob
                scheduleLimitResultLiveDate.value = scheduleLimitResult
                return
            }
            // Scheduled orders carry this execution time. Immediate orders pass null.
            dateToTimeInMillis(elvishTimeZone, scheduleDate)
        } else {
            null
        }
        val useCashier = isUseCashier(currentTransferPayMode)
        bankAccountMeta?.let {
            val bizContentJsonObj: JSONObject = getBizContent(it.toBizContent(), 3, useCashier)
            createPixTransferOrder(bizContentJsonObj.toString(), null, executeTime, useCashier)
        }
        pixAccount?.let {
            val bizContent: JSONObject = getBizContent(it.toBizContent(), 1, useCashier)
            createPixTransferOrder(bizContent.toString(), null, executeTime, useCashier)
        }
        pixQRCodeData?.let {
            val bizContent: JSONObject = getBizContent(it.toBizContent(), 2, useCashier)
            pixAccountFromQR?.let { pixAccount ->
                bizContent.put("toIconUrl", pixAccount.icon)
            }
            createPixTransferOrder(bizContent.toString(), null, executeTime, useCashier)
        }
    }

    /**
     * Mutates the passed JSONObject and returns that same instance. With no amount entered, the
     * amount becomes strToInt("0"), and useCashier is encoded as 1 or 0.
     */
    private fun getBizContent(
        bizContent: JSONObject,
        tradeType: Int,
        useCashier: Boolean
    ): JSONObject {
        val amountStr = pixInputAmount.value ?: "0"
        val amount = com.didi.payment.wallet_ui.edit.watch.WalletElvishUtil.strToInt(amountStr)
        bizContent.put("tradeType", tradeType)
        bizContent.put("amount", amount)
        bizContent.put("note", pixAddNoteLiveData.value)
        bizContent.put("useCashier", if (useCashier) 1 else 0)
        return bizContent
    }

    /**
     * Scheduled payments always use the cashier. Otherwise the result depends on
     * NewCashierApolloUtils.useNewCashier4Pix().
     */
    private fun isUseCashier(transferPayMode: PixTransferPayMode): Boolean {
        return transferPayMode == PixTransferPayMode.SCHEDULE || NewCashierApolloUtils.useNewCashier4Pix()
    }

    fun createPixTransferOrder(
        bizContent: String,
        extraInfo: String? = null,
        executeTime: Long? = null,
        launchCashier: Boolean = false
    ) {
        // Returns silently when no pay mode is set, so callers other than payClick must call
        // changePayMode first.
        val currentTransferPayMode = transferPayMode ?: return
        // Reset so that an id from an earlier attempt cannot survive a failed or non-cashier
        // attempt.
        cashierOrderId = null
        val paymentType: Int = if (currentTransferPayMode == PixTransferPayMode.SCHEDULE) {
            PaymentType.ScheduledPayment.code
        } else {
            PaymentType.ImmediatePayment.code
        }
        confirmButtonLooping.value = true
        // The numeric arguments and the currency/sku JSON are fixed. Only bizContent, extraInfo,
        // paymentType and executeTime vary per call.
        netModel.createTransferOrder(
            99996,
            0,
            "{\"currency\":\"BRL\", \"sku\":\"pix key transfer\"}",
            bizContent,
            extraInfo,
            paymentType, executeTime, object : RpcService.Callback<PixOrderCreateResp> {
                // The button is released on every outcome before errCreateOrder gets a generic
                // request-failure response.
                override fun onFailure(e: IOException?) {
                    confirmButtonLooping.value = false
                    errCreateOrder.value = WBaseResp().onRequestFail()
                }

                @Suppress("UNCHECKED_CAST")
                override fun onSuccess(resp: PixOrderCreateResp?) {
                    confirmButtonLooping.value = false
                    val param = HashMap<String, Any>()
                    param["order_id"] = resp?.data?.orderId ?: ""
                    val amountStr = pixInputAmount.value ?: "0"
                    val amount =
                        com.didi.payment.wallet_ui.edit.watch.WalletElvishUtil.strToInt(amountStr)
                    param["amount"] = amount
                    // The traced payment_type is the PaymentType code minus one.
                    param["payment_type"] = paymentType - 1
                    WalletPixOmegaUtil.trace("fin_pix_transfer_amount_verify_bt", param)
                    // These two errno values post a PasswordDataVo of type 1 that carries the biz
                    // content and pay session id. Nothing is posted if passwordInfo is absent, and
                    // processing stops either way.
                    if (resp?.errno == 60231 || resp?.errno == 60232) {
                        val passwordInfo = resp.data?.paymentPasswordInfo
                        if (passwordInfo != null) {
                            pwdDataLiveData.value = PasswordDataVo(
                                1,
                                bizContent,
                                passwordInfo.paySessionId
                            )
                        }
                        return
                    }
                    // This errno posts a type-0 PasswordDataVo built from noticeInfo with its
                    // title, content and button texts, and skips order handling.
                    if (resp?.errno == 60233) {
                        resp.data?.noticeInfo?.let {
                            pwdDataLiveData.value = PasswordDataVo(
                                0,
                                bizContent,
                                null,
                                it.title,
                                it.content,
                                it.confirmButton,
                                it.cancelButton
                            )
                        }
                        return
                    }
                    val data = resp?.data
                    // A valid response with data either starts order-detail polling or, for the
                    // cashier path, stores the order id. outTradeIdVo is posted only when
                    // outTradeId exists, with cashierType defaulting to 0.
                    if (NWHttpUtil.isRespValid(resp) && data != null) {
                        if (!launchCashier) {
                            loopQueryOrderDetail(data.orderId)
                        } else {
                            cashierOrderId = data.orderId
                            val outTradeId = data.outTradeId
                            if (outTradeId != null) {
                                outTradeIdVo.value = SchedulePaymentOrderVo(
                                    outTradeId,
                                    data.cashierType ?: 0,
                                    data.defaultPayment
                                )
                            }
                        }
                    } else {
                        // Any other response, including a null one, is posted as is for the screen
                        // to show.
                        errCreateOrder.value = resp
                    }
                }
            }
        )
    }


    /**
     * Shared by loopQueryOrderDetail, stopCountTimer and onDestroy. Only one polling timer is kept
     * at a time.
     */
    private var mCountDownTimer: CountDownTimer? = null

    fun loopQueryOrderDetail(orderId: String?) {
        // A null order id leaves any running timer untouched.
        if (orderId == null) return
        mCountDownTimer?.cancel()
        mCountDownTimer = null
        if (mCountDownTimer == null) {
            // The timer polls about every 2 s for 10 s. Ticks run non-final checks, and onFinish
            // runs the final check. Each call cancels any earlier timer and creates a new one for
            // the given order.
            mCountDownTimer = object : CountDownTimer(10000L, 2000L) {
                override fun onTick(millisUntilFinished: Long) {
                    queryOrderDetail(orderId, false)
                }

                override fun onFinish() {
                    queryOrderDetail(orderId, true)
                }

            }
        }
        mCountDownTimer?.start()
    }

    /**
     * Cancels polling and hides loading but keeps the timer reference. A later
     * loopQueryOrderDetail call replaces it anyway.
     */
    fun stopCountTimer() {
        mCountDownTimer?.cancel()
        isLoading().value = false
    }

    /**
     * Loading is switched on only when it is explicitly false. A null value is left as is.
     */
    fun queryOrderDetail(orderId: String, isLastCheck: Boolean) {
        if (isLoading().value == false) {
            isLoading().value = true
        }
        netModel.getOrderDetail(orderId, object : RpcService.Callback<PixOrderDetailResp> {

            override fun onSuccess(resp: PixOrderDetailResp?) {
                // A blocking-dialog detail ends polling on any check, final or not.
                if (NWHttpUtil.isRespValid(resp) && resp?.data?.isDialogBlock() == true) {
                    stopCountTimer()
                    orderDetailLD.value = resp.data
                    return
                }
                if (isLastCheck){
                    if (NWHttpUtil.isRespValid(resp)) {
                        // The requested id is copied onto the detail so observers get it even if
                        // the response omits it.
                        resp?.data?.orderId = orderId
                        orderDetailLD.value = resp?.data
                    } else {
                        isLoading().value = false
                        errObj.value = resp
                    }
                    return
                }
                // Non-final checks stop only at status 1 or 2. Any other status, an invalid
                // response or a network failure lets the timer keep polling until the final check.
                resp?.let {
                    if (it.isValid() && (it.data?.status == 1 || it.data?.status == 2)) {
                        stopCountTimer()
                        it.data?.orderId = orderId
                        orderDetailLD.value = it.data
                    }
                }
            }

            override fun onFailure(e: IOException?) {
                // Only the final check reports a network failure. Earlier failures are ignored.
                if (isLastCheck){
                    isLoading().value = false
                    errObj.value = WBaseResp().onRequestFail()
                }
            }
        })
    }

    override fun loadData() {

    }

    /**
     * Needs the QR key and returns without a request when it is missing.
     */
    private fun queryPixKeyDetail() {
        val codeKey = pixQRCodeData?.key ?: return
        isLoading().value = true
        netModel.verifyPixKey(codeKey, true, object : RpcService.Callback<PixKeyVerifyResp> {
            override fun onSuccess(value: PixKeyVerifyResp) {
                isLoading().value = false
                if (NWHttpUtil.isRespValid(value)) {
                    // A valid response takes the first keyList entry as the payee and then runs
                    // the limit check with the prefilled amount.
                    pixAccountQueryByQr.value = value.data?.keyList?.get(0)
                    getLimitCheck()
                } else {
                    // An invalid response with errno 0 posts an empty PixAccount. Any other errno
                    // raises the network-error flag.
                    if (value.errno == 0) {
                        pixAccountQueryByQr.value = PixKeyVerifyResp.PixAccount()
                    } else {
                        isNetError().value = true
                    }
                }
            }

            override fun onFailure(e: IOException?) {
                isLoading().value = false
                isNetError().value = true
            }
        })
    }


    /**
     * Needs the QR key. Both callbacks are empty, so the result and any failure have no effect on
     * the screen.
     */
    fun triggerRealtimePush(pushType: Int) {
        val codeKey = pixQRCodeData?.key ?: return
        netModel.notifyTransferPush(codeKey, pushType, object : RpcService.Callback<WBaseResp> {
            override fun onFailure(e: IOException?) {

            }

            override fun onSuccess(resp: WBaseResp?) {

            }
        })
    }

    /**
     * Cancels polling so that no timer ticks fire order queries after the screen is gone.
     */
    fun onDestroy() {
        stopCountTimer()
    }
}
