package global.didi.pay.threeds.ui.utils

import android.view.View

abstract class DoubleCheckOnClickListener(private val waitTime: Long = 1000L) : View.OnClickListener {

    private var lastClickTimestamp: Long = 0

    // Ignores clicks arriving within waitTime of the last handled click
    override fun onClick(v: View?) {
        val current = System.currentTimeMillis()
        // lastClickTimestamp starts at 0, so the first click passes. It is set only after doClick
        // returns, so a throwing doClick is not suppressed.
        if (current - lastClickTimestamp >= waitTime) {
            doClick(v)
            lastClickTimestamp = current
        }
    }

    abstract fun doClick(v: View?)
}
