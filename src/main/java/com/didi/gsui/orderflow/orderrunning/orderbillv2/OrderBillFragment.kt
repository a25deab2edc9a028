/*
 * Shows the order bill screen, where the driver can enter a taxi fee and review or edit a list of
 * other fees. The presenter is built from the hosting activity and the arguments, drives the
 * screen through updateBillView and setConfirmButton, and reads the entered amount through
 * getTaxiFeeText. Any edit to the taxi fee input or to an other-fee row calls the shared callback.
 * createView must run before the other public methods, because they use the lateinit views it
 * assigns.
 */
package com.didi.gsui.orderflow.orderrunning.orderbillv2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.didi.gsui.main.singlemap.orderserving.OrderServingViewModel
import com.didi.gsui.orderflow.orderrunning.charge.OrderEndCharge
import com.didi.gsui.orderflow.orderrunning.orderbillv2.view.OrderBillInputView
import com.didi.gsui.orderflow.orderrunning.orderbillv2.view.OrderBillOtherFeeView
import com.didichuxing.driver.orderflow.common.net.model.NOrderEndChargeResponse
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.mvp.BaseFragment
import com.didichuxing.driver.sdk.mvp.MvpView
import com.didichuxing.driver.sdk.mvp.PresenterGroup
import com.didiglobal.driver.au.R
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.ui.widget.GlobalButtonGroup

/**
 * 订单结算界面
 */
class OrderBillFragment : BaseFragment<PresenterGroup<*>>(), MvpView<View> {

    private lateinit var backButton: View
    private lateinit var taxiFeeOuter: View
    private lateinit var taxiFeeTitle: TextView
    private lateinit var taxiFeeUnit: TextView
    private lateinit var taxiFeeInput: OrderBillInputView
    private lateinit var otherFeeOuter: View
    private lateinit var otherFeeContainer: LinearLayout
    private lateinit var buttonGroup: GlobalButtonGroup

    /**
     * Called on every content change in the taxi fee input or in any other-fee row. While it is
     * null, those changes trigger nothing.
     */
    var callback: (() -> Unit)? = null

    override fun createPresenter(): PresenterGroup<*> {
        return OrderBillPresenter(this.activity, this.arguments)
    }

    override fun createView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates without attaching to the parent and caches each view in a field, so later
        // updates skip repeated lookups.
        val view = inflater!!.inflate(R.layout.gd_bill_layout, viewGroup, false)
        view.findViewById<View>(R.id.back_button).apply {
            setOnClickListener { goBack() }
            backButton = this
        }
        taxiFeeOuter = view.findViewById(R.id.taxifee_outer)
        taxiFeeTitle = view.findViewById(R.id.taxifee_title)
        taxiFeeUnit = view.findViewById(R.id.taxifee_unit)
        taxiFeeInput = view.findViewById(R.id.taxifee_fee)
        otherFeeOuter = view.findViewById(R.id.otherfee_outer)
        otherFeeContainer = view.findViewById(R.id.otherfee_container)
        buttonGroup = view.findViewById(R.id.button)
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.run {
            // Makes the window resize when the soft keyboard opens instead of letting the keyboard
            // cover the layout.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onPageHide() {
        DriverLogger.getInstance().logFile2(javaClass.name + " onPauseImpl")
        // Hides the keyboard so it does not stay open over whatever screen comes next.
        hideKeyboard(activity)
    }

    fun updateBillView(model: OrderEndCharge, showTaxiFee: Boolean) {
        if (showTaxiFee) {
            taxiFeeOuter.visibility = View.VISIBLE
            taxiFeeTitle.setText(R.string.order_bill_guarana_input_hint)
            taxiFeeUnit.text = model.splitFeeText
            // The listener is set again on every call, and the newest one replaces the previous
            // one.
            taxiFeeInput.setContentChangeListener { callback?.invoke() }
            taxiFeeInput.requestFocus()
            // Focus is requested first so that showKeyboard, which runs 500 ms later, targets this
            // input.
            taxiFeeInput.postDelayed({ showKeyboard() }, 500)
        } else {
            taxiFeeOuter.visibility = View.GONE
        }
        // The other-fee list is refreshed whether or not the taxi fee section is shown.
        showOtherFeeList(model.getBillInfo())
    }

    fun goBack() {
        hideKeyboard(activity)
        // The ViewModel is scoped to the parent fragment, so state is only restored when a parent
        // exists and is still hosted. Otherwise goBack only hides the keyboard.
        if (parentFragment != null && requireParentFragment().host != null) {
            val model = ViewModelProviders.of(requireParentFragment()).get(OrderServingViewModel::class.java)
            model.restorePreviousState()
        }
    }

    /**
     * With the defaults, only the enabled state changes. Empty text keeps the current label and a
     * null listener keeps the current one, so setConfirmButton(false) just disables the button.
     */
    fun setConfirmButton(enabled: Boolean = true, text: CharSequence = "", listener: View.OnClickListener? = null) {
        buttonGroup.button1Enabled = enabled
        if (text.isNotEmpty()) buttonGroup.button1Text = text.toString()
        if (listener != null) buttonGroup.button1Listener = listener
    }

    /**
     * Returns the raw text with no parsing or validation.
     */
    fun getTaxiFeeText() = taxiFeeInput.text.toString()

    private fun showKeyboard() {
        (taxiFeeInput.context.getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(taxiFeeInput,
                InputMethodManager.SHOW_IMPLICIT)
    }

    private fun showOtherFeeList(list: List<NOrderEndChargeResponse.OrderFeeInfo?>?) {
        // 空数据、无实意数据不显示
        if (list.isNullOrEmpty()) {
            // Returns without clearing rows added earlier; they remain but are hidden.
            otherFeeContainer.visibility = View.GONE
            return
        }
        // Clears earlier rows so repeated calls do not add duplicates.
        otherFeeContainer.removeAllViews()
        list.forEach {
            // name 空数据不显示
            if (it == null || TextUtil.isBlank(it.fee_label)) return@forEach
            with(OrderBillOtherFeeView(requireContext())) {
                // Uses the number of rows actually added, so skipped entries do not count. For
                // [null, A, B], A has no divider and B has one.
                if (otherFeeContainer.childCount == 0) {
                    setDividerVisible(false)
                } else {
                    setDividerVisible(true)
                }
                bindData(it) { this@OrderBillFragment.callback?.invoke() }
                setMaxValue(it.mMaxFeeInputValue)
                otherFeeContainer.addView(this)
            }
        }
        // If every entry was null or had a blank label, the container is hidden.
        if (otherFeeContainer.childCount > 0) {
            otherFeeContainer.visibility = View.VISIBLE
        } else {
            otherFeeContainer.visibility = View.GONE
        }
    }

    private fun hideKeyboard(mActivity: Activity?) {
        if (mActivity == null) return
        val m = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Returns when no view has focus, because there is no window token to close the keyboard
        // from.
        val token: IBinder = mActivity.currentFocus?.windowToken ?: return
        m.hideSoftInputFromWindow(token, InputMethodManager.RESULT_UNCHANGED_SHOWN)
    }
}
