/*
 * Wheel picker that, on each touch-down, asks its parent not to intercept the rest of the gesture,
 * so the wheel keeps receiving the scroll instead of an enclosing container.
 */
package com.didi.payment.kycservice.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.contrarywind.view.WheelView

class WalletWheelView : WheelView {

    constructor(ctx: Context, attectSet: AttributeSet?) : super(ctx, attectSet)

    constructor(ctx: Context) : this(ctx, null)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.also {
            if (it.action == MotionEvent.ACTION_DOWN) {
                parent?.requestDisallowInterceptTouchEvent(true)
            }
        }

        // The event still goes to WheelView unchanged, including when it is null.
        return super.dispatchTouchEvent(ev)
    }

}
