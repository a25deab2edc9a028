package global.didi.pay.threeds.ui.utils

import android.content.Context

/** Sizes for the 3DS screens. */
object CashierUIUtils {

    /** dp in pixels on this screen, rounded. */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
