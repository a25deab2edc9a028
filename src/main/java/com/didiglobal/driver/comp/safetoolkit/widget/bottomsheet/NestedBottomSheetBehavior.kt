package com.didiglobal.driver.comp.safetoolkit.widget.bottomsheet

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** The behaviour of a [NestedBottomSheetDialog]'s sheet, whose nested lists scroll first: its peek height. */
class NestedBottomSheetBehavior<V : View> private constructor(private val behavior: BottomSheetBehavior<V>) {

    fun setPeekHeight(peekHeight: Int) {
        behavior.peekHeight = peekHeight
    }

    companion object {
        /** The behaviour of the sheet that holds [view]; the view must be a bottom sheet's. */
        @JvmStatic
        fun <V : View> from(view: V): NestedBottomSheetBehavior<V> {
            require(view.layoutParams is CoordinatorLayout.LayoutParams) { "The view is not a bottom sheet" }
            return NestedBottomSheetBehavior(BottomSheetBehavior.from(view))
        }
    }
}
