/*
 * A relative layout that inflates the second destination layout into itself and shows a
 * destination address in that layout's text view.
 */
package com.didiglobal.driver.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.didi.sdk.util.StringUtils
import com.didiglobal.driver.au.R

class DestinationSetViewNew @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var rootView: View
    private lateinit var addressView: TextView

    init {
        initViews(context)
    }
    private fun initViews(context: Context) {
        // Passing this as root makes the inflated layout a child of this view, which is why
        // findViewById can find the text view.
        rootView = View.inflate(context, R.layout.view_online_desanation_setv2, this)
        addressView = findViewById(R.id.tvShowDestNationAdress)
    }

    fun setDeatinationAddress(address: String) {
        // An address that StringUtils reports as empty is ignored, so the text shown before stays.
        if (!StringUtils.isEmpty(address)) {
            addressView.text = address
        }
    }
}
