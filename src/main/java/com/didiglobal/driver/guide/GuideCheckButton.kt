/*
 * A GuideBtn row that inflates global_guide_check_button into itself and shows an "i/count" step
 * hint beside a divider. Styleable attributes 0 and 1 give the starting progress and total, both
 * defaulting to 1. A button declared in XML without them therefore starts with the hint and
 * divider hidden.
 */
package com.didiglobal.driver.guide

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.didiglobal.driver.au.R

class GuideCheckButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GuideBtn(context, attrs, defStyleAttr) {

    private val divider: View
    private val hint: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.global_guide_check_button, this)
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        setPadding(dpToPx(20f), 0, dpToPx(20f), 0)
        setBackgroundResource(R.drawable.guide_view_bg)
        divider = findViewById(R.id.order_divider)
        hint = findViewById(R.id.order_hint)

        val a = context.obtainStyledAttributes(attrs, com.didiglobal.R.styleable.GuideCheckButton)
        val progress = a.getInt(0, 1)
        val total = a.getInt(1, 1)
        a.recycle()
        setProgress(progress, total)
    }

    fun setProgress(i: Int, count: Int) {
        // Only a total of exactly 1 hides the hint. Any other count, including 0, shows it; for
        // example, setProgress(2, 3) displays "2/3".
        if (count == 1) {
            divider.visibility = View.GONE
            hint.visibility = View.GONE
        } else {
            divider.visibility = View.VISIBLE
            hint.visibility = View.VISIBLE
            hint.text = "$i/$count"
        }
    }

    private fun dpToPx(dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 20dp at density
        // 2.625 gives 52.5 + 0.5 = 53.
        return (dp * scale + 0.5f).toInt()
    }
}
