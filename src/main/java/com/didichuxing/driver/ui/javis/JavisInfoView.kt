package com.didichuxing.driver.ui.javis

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The passenger's verifications on an order card: the tax id check and the bound credit card,
 * each shown only when it has a title.
 */
class JavisInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val cpfAuthText = TextView(context)
    private val creditCardText = TextView(context)

    init {
        orientation = HORIZONTAL
        addView(cpfAuthText)
        addView(creditCardText)
    }

    fun setInfo(cpfAuth: String?, creditCard: String?) {
        show(cpfAuthText, cpfAuth)
        show(creditCardText, creditCard)
    }

    private fun show(view: TextView, title: String?) {
        view.text = title
        view.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
