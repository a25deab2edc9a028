/*
 * Shows an adjusted-fare breakdown for one order and lets the driver confirm finishing that order.
 * onCreate registers a local receiver that closes the screen on "action_order_finish_success",
 * looks up the views, then reads the order id, scene and an NAdjustFare from the intent. A missing
 * id or fare ends the activity at once. Otherwise showFare fills the title, description, FAQ text
 * and three fee rows. The confirm button starts FinishOrderAction for the order, the help row
 * opens helpUrl, and onDestroy unregisters the receiver.
 */
package com.didi.gsui.orderflow.changeprice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.gsui.orderflow.common.FinishOrderAction
import com.didi.nmodel.NAdjustFare
import com.didi.ui.DidiTextView
import com.didichuxing.driver.helper.AnalyticsEvents
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.sdk.DriverApplication
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.core.support.model.FieldArray
import com.didiglobal.driver.core.support.util.WebUtils

class ChangePriceActivity : RawActivity(), View.OnClickListener {
    private var fareAdjustedView: DidiTextView? = null
    private var newFareView: DidiTextView? = null
    private var newFareTypeView: DidiTextView? = null
    private var newFareValueView: DidiTextView? = null
    private var originFareView: DidiTextView? = null
    private var originFareTypeView: DidiTextView? = null
    private var originFareValueView: DidiTextView? = null
    private var extraFareView: DidiTextView? = null
    private var extraFareTypeView: DidiTextView? = null
    private var extraFareValueView: DidiTextView? = null
    private var descriptionView: DidiTextView? = null
    private var needHelpView: DidiTextView? = null

    /**
     * All three start null. handleIntent fills orderId and scene, showFare fills helpUrl, and
     * onClick reads them later. helpUrl stays null when the fare has no inner data.
     */
    private var orderId:String? = null
    private var helpUrl:String? = null
    private var scene:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_price)
        // The receiver is registered before handleIntent can call finish(), so onDestroy's
        // unregister always has a matching registration.
        val filter = IntentFilter("action_order_finish_success")
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).registerReceiver(finishReceiver, filter)
        initViews()
        handleIntent(intent)
    }

    /**
     * Serves as the title bar's back action. The view argument is ignored, and the activity passed
     * in is finished.
     */
    private fun closeActivity(activity: ChangePriceActivity, view: View?) {
        activity.finish()
    }

    /**
     * Any local broadcast with this action closes the screen, whichever order it concerns, because
     * the intent's contents are not read.
     */
    private val finishReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
               finish()
            }
        }

    /**
     * The help layout and confirm button are not kept in fields. They only route clicks to
     * onClick, which tells them apart by view id.
     */
    private fun initViews() {
        fareAdjustedView = findViewById(R.id.cp_fare_adjusted)
        newFareView = findViewById(R.id.cp_new_fare)
        newFareTypeView = findViewById(R.id.cp_new_fare_type)
        newFareValueView = findViewById(R.id.cp_new_fare_value)
        originFareView = findViewById(R.id.cp_origin_fare)
        originFareTypeView = findViewById(R.id.cp_origin_fare_type)
        originFareValueView = findViewById(R.id.cp_origin_fare_value)
        extraFareView = findViewById(R.id.cp_extra_fare)
        extraFareTypeView = findViewById(R.id.cp_extra_fare_type)
        extraFareValueView = findViewById(R.id.cp_extra_fare_value)
        descriptionView = findViewById(R.id.cp_description)
        needHelpView = findViewById(R.id.cp_need_help)
        val helpLayout = findViewById<View>(R.id.cp_need_help_layout)
        val confirmView = findViewById<DidiTextView>(R.id.cp_confirm_btn)
        helpLayout?.setOnClickListener(this)
        confirmView?.setOnClickListener(this)
    }

    /**
     * Example: a "params_oid" of "" counts as empty, so the activity finishes and no fare is
     * bound, even when a fare extra is present.
     */
    private fun handleIntent(intent:Intent?) {
        orderId = intent?.getStringExtra("params_oid")
        scene = intent?.getStringExtra("key_change_price_scene")

        // A missing extra casts to null. An extra of another type would throw ClassCastException
        // here.
        val price = intent?.getSerializableExtra("key_change_price") as NAdjustFare?
        if (orderId.isNullOrEmpty() || price == null) {
            finish()
            return
        }

        showFare(price)
    }

    private fun showFare(data: NAdjustFare){
        // When the inner data is null, nothing is bound and helpUrl stays null, so the help click
        // later passes null to WebUtils.
        var fareData = data?.data ?: return
        fareAdjustedView?.setText(fareData.fee_title)
        descriptionView?.setText(fareData.fee_description)
        needHelpView?.setText(fareData.faq)
        helpUrl = fareData.help_h5_url

        // The title repeats fee_title, and back goes through closeActivity, which finishes this
        // activity.
        titleBar?.setTitleWithBack(fareData.fee_title) {
            closeActivity(this@ChangePriceActivity, it)
        }
        // origin_fee fills the original-fare row, pass_dest_fee fills the new-fare row, and
        // extra_fee fills the extra-fare row. A null fee_detail leaves all three rows untouched.
        bindFee(fareData?.fee_detail?.origin_fee, originFareView, originFareTypeView, originFareValueView)
        bindFee(fareData?.fee_detail?.pass_dest_fee, newFareView, newFareTypeView, newFareValueView)
        bindFee(fareData?.fee_detail?.extra_fee, extraFareView, extraFareTypeView, extraFareValueView)
    }


    /**
     * A null fee leaves its row as laid out. A non-null fee always sets the label. The type and
     * value texts are set only when FieldArray reports the fee_value as valid, taking its first
     * and second parts.
     */
    private fun bindFee(fee: NAdjustFare.Fee?, labelView:DidiTextView?, typeView: DidiTextView?, valueView: DidiTextView?){
        fee?.let {
            labelView?.setText(fee.fee_label)
            val array = FieldArray(fee.fee_value)
            if (array.isValid) {
                typeView?.setText(array.getFirst())
                valueView?.setText(array.getSecond())
            }
        }
    }

    /**
     * Pairs with the registration in onCreate, which runs even when handleIntent finishes early.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext())
            .unregisterReceiver(finishReceiver)
    }

    companion object {

    }

    /**
     * The help row uses the application context and the helpUrl stored by showFare.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.cp_need_help_layout -> WebUtils.openWebView(DriverApplication.getInstance()
                .getApplicationContext(), helpUrl, false)

            R.id.cp_confirm_btn -> {

                // If no order matches orderId, the click does nothing: no finish request and no
                // analytics event.
                val order = OrderServingClient.getOrderById(orderId)
                order?.let {
                    // The bundle becomes FinishOrderAction's params. Its scene and the 0 control
                    // flag are copied into the request map there, and a null scene becomes an
                    // empty string.
                    var bundle = Bundle()
                    bundle.putString("scene", scene)
                    bundle.putInt("key_finish_is_need_control", 0)
                    FinishOrderAction(this@ChangePriceActivity, order).start(bundle)
                    AnalyticsEvents.trackServiceControlPopup(
                        "fare_adjustment_confirmation_of_ride_ended_too_late", scene)
                }
            }
        }
    }
}
