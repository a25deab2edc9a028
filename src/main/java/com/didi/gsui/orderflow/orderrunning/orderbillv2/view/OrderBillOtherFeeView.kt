/*
 * A single "other fee" row: it inflates its layout, then bindData fills the title, unit, input,
 * icon and description from one OrderFeeInfo. Edits are written back into that same OrderFeeInfo
 * before the caller's listener fires, so the caller reads the updated fee_value from its own
 * object. The parent sets the divider and max value after binding.
 */
package com.didi.gsui.orderflow.orderrunning.orderbillv2.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.didichuxing.driver.orderflow.common.net.model.NOrderEndChargeResponse.OrderFeeInfo
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.model.FieldArray
import com.didiglobal.driver.core.ui.setVisible

@SuppressLint("SetTextI18n")
class OrderBillOtherFeeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Set only by bindData, and the input listener reads it, so touching it before bindData
     * throws.
     */
    private lateinit var orderFeeInfo: OrderFeeInfo
    private val divider: View
    private val title: TextView
    private val feeUnit: TextView
    private val feeInput: OrderBillInputView
    private val icon: ImageView
    private val desc: TextView

    init {
        orientation = VERTICAL
        // The layout is inflated into this view, so it must hold every id looked up below.
        View.inflate(context, R.layout.gd_bill_otherfee_layout, this)
        divider = findViewById(R.id.divider)
        icon = findViewById(R.id.icon)
        title = findViewById(R.id.title)
        feeUnit = findViewById(R.id.fee_unit)
        feeInput = findViewById(R.id.fee_input)
        desc = findViewById(R.id.desc)
    }

    fun bindData(feeInfo: OrderFeeInfo, contentChangeListener: (() -> Unit)?) {
        this.orderFeeInfo = feeInfo
        title.text = feeInfo.fee_label
        // Empty or exactly "0" leaves the field blank so the hint shows; "0.00" is not equal to
        // "0" and is still shown.
        if (!TextUtils.isEmpty(feeInfo.fee_value) && "0" != feeInfo.fee_value) {
            feeInput.setText(feeInfo.fee_value)
        }
        feeInput.hint = "00.00"
        // The unit label is the first entry of fee_value_split when FieldArray reports it valid,
        // otherwise it is cleared.
        val feeSplitWrapper = FieldArray(feeInfo.fee_value_split)
        if (feeSplitWrapper.isValid) {
            feeUnit.text = feeSplitWrapper.first
        } else {
            feeUnit.text = null
        }
        // Writes the text into the bound fee info before notifying, so the caller never sees a
        // stale fee_value.
        feeInput.setContentChangeListener {
            this.orderFeeInfo.fee_value = feeInput.text.toString()
            contentChangeListener?.invoke()
        }
        // Returning false does not consume the action, so default Done handling still runs after
        // the keyboard is hidden.
        feeInput.setOnEditorActionListener { v: TextView,
                                             actionId: Int,
                                             event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The keyboard is hidden only while the input is attached to a window.
                if (feeInput.windowToken != null) {
                    imm.hideSoftInputFromWindow(feeInput.windowToken, 0)
                }
            }
            false
        }
        // Only is_modify 0 locks the field; any other value leaves focusability as it is.
        if (feeInfo.is_modify == 0) {
            feeInput.isFocusable = false
            feeInput.isClickable = false
        }
        // Only the "highway_fee" key shows the toll icon; every other fee hides it.
        if ("highway_fee" == feeInfo.fee_key) {
            icon.visibility = View.VISIBLE
            icon.setImageResource(R.drawable.gd_bill_toll_fee_icon)
        } else {
            icon.visibility = View.GONE
        }
        val feeDesc = feeInfo.feeDesc
        if (feeDesc.isNullOrBlank()) {
            desc.visibility = View.GONE
        } else {
            desc.visibility = View.VISIBLE
            desc.text = feeInfo.feeDesc
        }
    }



    fun setDividerVisible(visible: Boolean) {
        divider.setVisible(visible)
    }

    /**
     * Passed through to the input's delegate, which ignores values that are not positive.
     */
    fun setMaxValue(maxValue: Double) {
        feeInput.setMaxValue(maxValue)
    }
}
