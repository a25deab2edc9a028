/*
 * Runs the order bill screen, where the driver confirms end-of-trip fees and starts payment.
 * Construction loads the order from OrderManager, wraps a passed-in OrderEndCharge response or
 * builds one locally, and labels highway fee entries. onCreate pushes that model to the view and
 * wires the confirm button to requestPay. requestPay either pays directly or opens
 * PassengerPinActivity, whose result comes back through onActivityResult. Both paths end in
 * showPayment, which checks minimum, per-fee and total thresholds before starting a finish-order
 * action. Confirming a threshold dialog re-enters requestPay with the checks turned off.
 */
package com.didi.gsui.orderflow.orderrunning.orderbillv2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.didi.driver.pricing.PricingFunctionLoader
import com.didi.gsui.orderflow.PassengerPinActivity
import com.didi.gsui.orderflow.common.FinishOrderAction
import com.didi.gsui.orderflow.orderrunning.charge.OrderEndCharge
import com.didi.gsui.orderflow.orderrunning.ordertravel.viewcontroller.orderwrapper.CarpoolFinishOrderWrapper
import com.didi.util.OmegaEventTracker
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.driver.app.BaseApplication
import com.didichuxing.driver.orderflow.common.net.model.NOrderEndChargeResponse
import com.didichuxing.driver.sdk.CountryUtils
import com.didichuxing.driver.sdk.app.DeviceInfo2
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.mvp.PresenterGroup
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.core.support.manager.ElvishNumberFormatter
import com.didiglobal.driver.core.ui.dialog.DialogActionListener
import com.didiglobal.driver.core.ui.dialog.DialogManager
import com.didiglobal.driver.core.ui.dialog.common.DialogDriver
import com.didiglobal.driver.core.ui.dialog.common.DialogView
import com.didiglobal.driver.order.OrderManager
import com.didiglobal.driver.order.model.NOrderInfo
import com.didiglobal.driver.util.HtmlColorUtil

class OrderBillPresenter(context: Context?, arguments: Bundle?) : PresenterGroup<OrderBillFragment>(context, arguments) {
    private lateinit var orderInfo: NOrderInfo
    private lateinit var orderId: String
    /**
     * Verification status returned by the PIN screen; it stays 0 until a result arrives and is
     * compared against 1 and 2.
     */
    private var pinVerifyResult: Int = 0
    private var isTaxiType: Boolean = false //是否为计价功能卡片类型
    private var isTollOnly: Boolean = false
    /**
     * This is left unset when initFromArguments exits early, which is why onCreate checks
     * isInitialized before touching it.
     */
    lateinit private var endChargeModel: OrderEndCharge
    /**
     * Created on the first non-carpool payment and reused on later attempts, so repeated confirms
     * drive the same action.
     */
    private var billView: FinishOrderAction? = null
    private var passengerPin: String = String()

    companion object {}

    /**
     * Runs during construction, so the argument parsing and order lookup finish before onCreate.
     */
    init {
        initFromArguments()
    }

    private val hasFragment: Boolean
        get() = fragment?.isAdded ?: false

    private fun initFromArguments() {
        if (arguments == null) {
            view.goBack()
            return
        }

        orderId = (arguments.getString("params_oid") ?: String())
        OrderManager.getInstance().getOrder(orderId)?.let {
            orderInfo = it
        } ?: let {
            view.goBack()
            return
        }
        // Both flags must be read before buildChargeModel, because it branches on isTaxiType.
        isTaxiType = arguments.getBoolean("order_bill_is_taxi_type")
        isTollOnly = arguments.getBoolean("order_bill_is_toll_only")
        endChargeModel = arguments.getSerializable("params_end_charge_response")?.let {
            OrderEndCharge(it as NOrderEndChargeResponse, orderId)
        } ?: buildChargeModel()

        // This needs both endChargeModel and orderInfo, so it must stay after they are assigned.
        fillHighwayFeeDesc()
    }

    override fun onCreate(bundle: Bundle?) {
        DriverLogger.getInstance().logFile2(javaClass.name + " onCreatePage")
        if (!this::endChargeModel.isInitialized) {
            return
        }

        view.updateBillView(endChargeModel, isTaxiType)

        // The view also calls this lambda through callback, so the enabled state follows the fee
        // text as it is edited. For example, a bill total of 0 and a typed fee of 0 disable the
        // button.
        val updateConfirmButton = {
            if (computeTotalFee() <= 0) {
                view.setConfirmButton(false, context.getText(R.string.GDriver_progress_Receipt_confirmation_CaJi))
            } else {
                view.setConfirmButton(true, context.getString(R.string.GDriver_progress_Receipt_confirmation_CaJi))
            }
        }
        view.setConfirmButton(listener = View.OnClickListener { requestPay(true) })
        updateConfirmButton()
        view.callback = updateConfirmButton
    }

    /**
     * The bill total plus the fee typed in the view. For example, 12.5 in bill items plus a typed
     * 20 gives 32.5.
     */
    private fun computeTotalFee(): Double {
        return endChargeModel.getBillTotal() + ElvishNumberFormatter.getLazyInstance().parseDouble(currencyCode)
    }

    /**
     * 发出支付请求
     *
     * @param checkLimit 是否检测金额限额
     */
    fun requestPay(checkLimit: Boolean) {
        DriverLogger.getInstance().logFile2(">>>>logRequestPay>>>>")
        // With no PIN on the order and an attached fragment, the driver is told to pay in the car
        // and payment proceeds without PIN entry.
        if (TextUtils.isEmpty(orderInfo.mPassengerPin) && hasFragment) {
            orderInfo.mPassengerPinStatusNotice = fragment!!.getString(R.string.trip_end_passenger_pay_in_car)
            requestPayNoExtras(checkLimit)
        } else if (pinVerifyResult == 1 && passengerPin.isNotEmpty()) {
            // 1 表示 PIN 校验通过
            requestPayNoExtras(checkLimit)
        } else {
            // Otherwise PIN entry is opened with the formatted total and the encrypted PIN.
            // Request code 0 is the one onActivityResult matches.
            val intent = Intent(context, PassengerPinActivity::class.java)
            intent.putExtra("params_amount", ElvishNumberFormatter.getLazyInstance().formatDouble(computeTotalFee()))
            intent.putExtra("params_currency_symbol", endChargeModel.splitFeeText)
            intent.putExtra("params_encrypt_pin", orderInfo.mPassengerPin)
            intent.putExtra("params_oid", orderInfo.mOrderId)
            fragment!!.startActivityForResult(intent, 0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 0) {
                passengerPin = data.getStringExtra("params_pin") ?: ""
                pinVerifyResult = data.getIntExtra("params_pin_verify_result", 0)
                // Behind this toggle, the PIN the driver typed replaces the order's stored PIN.
                if (ApolloSdk.getToggle("global_driver_local_input_pin_replace_api_pin").isEnabled()) {
                    endChargeModel.orderInfo?.mPassengerPin = passengerPin
                }
                // 2 表示 PIN 校验未通过
                if (pinVerifyResult == 2) {
                    endChargeModel.orderInfo?.mPassengerPinStatusNotice = BaseApplication.getApplication().getString(R.string.pin_error_notice)
                }
                // The PIN and its status travel to the finish action in extras. Limits are always
                // checked on this path.
                val extras = Bundle()
                extras.putString("passenger_pin", passengerPin)
                extras.putInt("passenger_pin_status", pinVerifyResult)
                showPayment(true, extras)
            }
        }
    }

    private fun buildChargeModel(): OrderEndCharge {
        var hasPricing = false
        if (isTaxiType) {
            // Only taxi-type orders can get the default pricing model, and only when the level
            // matches or pricing mode is on. Otherwise the model wraps no response.
            if (orderInfo.strive_car_level == "1800" || PricingFunctionLoader.isPricingModeEnabled()) {
                hasPricing = true
            }
        }
        return if (hasPricing) buildDefaultChargeModel() else OrderEndCharge(null, orderId)
    }

    private val currencyCode: String
        get() = if (isTaxiType) view.getTaxiFeeText() else String()

    private fun requestPayNoExtras(checkLimit: Boolean) {
        showPayment(checkLimit, Bundle())
    }

    private fun showPayment(checkLimit: Boolean, extras: Bundle) {
        // The running total starts from the typed fee, and bill items are added to it below.
        var totalAmount = ElvishNumberFormatter.getLazyInstance().parseDouble(currencyCode)
        // The minimum threshold is compared against the typed fee alone, before any bill item is
        // added.
        if (!checkFeeLimit(totalAmount)) {
            return
        }
        extras.putString("car_fee", totalAmount.toString())
        // Each item is checked on its own, then added. With a typed 10, items 5 and 3, and a
        // single threshold of 4, the first item stops the loop with a reminder. With a single
        // threshold of 6 and a total threshold of 15, the sum of 18 triggers the total reminder
        // instead.
        for (feeInfo in endChargeModel.getBillInfo()) {
            val amount = ElvishNumberFormatter.getLazyInstance().parseDouble(feeInfo.fee_value)
            if (checkLimit && amount > endChargeModel.singleFeeThreshold) {
                showTotalReminder(feeInfo.fee_label, "${endChargeModel.splitFeeText} ${feeInfo.fee_value}")
                return
            }
            // Each amount is stored under its fee_key, so the finish action receives every item by
            // key.
            extras.putString(feeInfo.fee_key, amount.toString())
            totalAmount += amount
        }
        if (checkLimit && totalAmount > endChargeModel.totalFeeThreshold) {
            showTotalReminder(endChargeModel.splitFeeText, ElvishNumberFormatter.getLazyInstance().formatDouble(totalAmount))
            return
        }
        extras.putBoolean("extra_data_order_offline_pay_key", endChargeModel.isOfflinePay())
        // Without order info nothing is started and no message is shown.
        val orderInfo = endChargeModel.orderInfo ?: return
        if (orderInfo.isCarPool) {
            // Carpool orders ignore extras and start a separate wrapper each time.
            CarpoolFinishOrderWrapper(activity as RawActivity, orderInfo).start(null)
        } else {
            val action = billView ?: FinishOrderAction(activity as RawActivity, orderInfo).apply { billView = this }
            action.start(extras)
        }
    }

    private fun checkFeeLimit(totalFee: Double): Boolean {
        if (endChargeModel.meteredFeeMinThreshold == -999.0) {
            return true//默认值，没有最低限额
        }
        if (totalFee < endChargeModel.meteredFeeMinThreshold) {
            val minFeePresentText = endChargeModel.splitFeeText + ElvishNumberFormatter.getLazyInstance().formatDouble(endChargeModel.meteredFeeMinThreshold)
            // A one-button dialog shows the formatted minimum, and returning false stops
            // showPayment.
            DialogDriver.Builder(context).setContent(context.resources.getString(R.string.charge_main_input_limit, minFeePresentText)).setLeftButtonText(context.resources.getString(R.string.i_konw)).setListener(DismissOnClickListener()).build().show(false)
            return false
        }
        return true
    }

    private fun showTotalReminder(feeLabel: String, reachLimitAmount: String) {
        val dialog = DialogManager(activity)
        // The label and amount are inserted into a localized string and colour-marked before being
        // reported and shown.
        val amountWarning = HtmlColorUtil.colorMarkup(context.getString(R.string.order_bill_charge_total_reminder, feeLabel, reachLimitAmount))
        OmegaEventTracker.reportAdditionalFeeError(amountWarning)
        dialog.show(amountWarning,
                context.getString(R.string.confirm), context.getString(R.string.cancel), FeeReminderCallback(dialog, this))
    }

    /**
     * Confirm reruns the whole request with checkLimit false, so the same thresholds do not prompt
     * again; cancel only closes the dialog.
     */
    class FeeReminderCallback(private val dialog: DialogManager, private val presenter: OrderBillPresenter) : DialogActionListener {
        override fun onConfirm() {
            dialog.dismiss()
            presenter.requestPay(false)
        }

        override fun onCancel() {
            dialog.dismiss()
        }

    }

    /**
     * The parent handler runs first, then the dialog is closed if it is still showing.
     */
    class DismissOnClickListener : DialogDriver.ButtonListener() {
        override fun onFirstButtonClick(dialog: DialogView?, view: View?) {
            super.onFirstButtonClick(dialog, view)
            dialog?.dismissIfShowing()
        }
    }

    private fun fillHighwayFeeDesc() {
        val endChargeResponse = endChargeModel.orderEndChargeResponse
        // Toll-only bills discard any server-supplied items and keep a single highway entry that
        // reuses the total's currency split.
        if (isTollOnly) {
            val feeInfo = createHighwayFeeInfo()
            if (CountryUtils.isNotCountry("brazil")) {
                // The input cap is only set outside brazil, where it is 999.99 or 1.0E8 depending
                // on the device model check.
                feeInfo.mMaxFeeInputValue = if ("MX" == DeviceInfo2.getInstance().deviceModel) {
                    999.99
                } else 1.0E8
            }
            feeInfo.fee_value_split = endChargeResponse.total_fee_split
            endChargeResponse.bill_info = listOf(feeInfo)
        }
        val billInfo = endChargeResponse.bill_info
        // Every entry keyed highway_fee gets a description chosen by whether the order is marked
        // offline pay (value 1).
        if (!billInfo.isNullOrEmpty()) {
            for (info in billInfo) {
                if ("highway_fee" == info.fee_key) {
                    info.feeDesc = if (orderInfo.mIsOfflinePay == 1) context.getString(R.string.GDriver_progress_High_speed_hHVx) else context.getString(R.string.GDriver_progress_High_speed_LAvY)
                }
            }
        }
    }

    private fun createHighwayFeeInfo(): NOrderEndChargeResponse.OrderFeeInfo {
        val feeInfo = NOrderEndChargeResponse.OrderFeeInfo()
        // This key is what fillHighwayFeeDesc matches and what showPayment uses as the extras key.
        feeInfo.fee_key = "highway_fee"
        feeInfo.fee_label = BaseApplication.getApplication().getString(R.string.order_bill_highway_fee)
        feeInfo.is_modify = 1// 允许修改
        return feeInfo
    }

    private fun buildDefaultChargeModel(): OrderEndCharge {
        val currencySplit: Array<String> = arrayOf("R$", "0,00", "0", "R$0,00")
        val feeInfo = createHighwayFeeInfo()
        // Only brazil gets the lower input cap and the preset currency split, on the item and on
        // the response total alike.
        if (CountryUtils.isCountry("brazil")) {
            feeInfo.mMaxFeeInputValue = 99.99
            feeInfo.fee_value_split = currencySplit
        }
        val orderChargeResponse = NOrderEndChargeResponse()
        if (CountryUtils.isCountry("brazil")) {
            orderChargeResponse.total_fee_split = currencySplit
        }
        // The synthetic response holds only the highway entry, so the bill shows one editable fee.
        orderChargeResponse.bill_info = listOf(feeInfo)
        return OrderEndCharge(orderChargeResponse, orderId)
    }
}
