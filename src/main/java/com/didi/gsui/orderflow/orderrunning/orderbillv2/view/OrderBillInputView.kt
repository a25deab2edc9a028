/*
 * An edit text that picks one BillInputDelegate for the current country when it is built and hands
 * it setup, the content listener, the max value and focus changes.
 */
package com.didi.gsui.orderflow.orderrunning.orderbillv2.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import com.didichuxing.driver.sdk.CountryUtils
import com.didiglobal.ui.text.GlobalEditText

class OrderBillInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GlobalEditText(context, attrs, defStyleAttr) {
    // Brazil gets its own input handling, every other country the plain numeric input
    private val delegate: BillInputDelegate =
        if (CountryUtils.isCountry("brazil")) DefaultMapPresenter(this) else PlainBillInput(this)

    fun setContentChangeListener(listener: () -> Unit) {
        delegate.setContentChangeListener(listener)
    }

    /**
     * Property initializers run in declaration order before this block, so the delegate already
     * exists when setup is called on it.
     */
    init {

        delegate.setup()


    }

    fun setMaxValue(value: Double) {
        delegate.setMaxValue(value)
    }

    /**
     * The base class handles the focus change first, then the delegate reacts to it.
     */
    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        delegate.onFocusChanged(focused, direction, previouslyFocusedRect)

    }


}
