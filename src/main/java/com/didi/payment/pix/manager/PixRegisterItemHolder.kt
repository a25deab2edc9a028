/*
 * Looks up the row's three TextViews once per holder, so binding a recycled row reuses them
 * instead of searching the view again.
 */
package com.didi.payment.pix.manager

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didiglobal.driver.au.R

class PixRegisterItemHolder(itemContentView: View) : RecyclerView.ViewHolder(itemContentView) {
    val tvKeyRegisterName = itemContentView.findViewById<TextView>(R.id.tv_keyRegisterName)
    val tvKeyRegisterPhone = itemContentView.findViewById<TextView>(R.id.tv_keyRegisterPhone)
    val tvKeyRegisterRecommend = itemContentView.findViewById<TextView>(R.id.tv_keyRegisterRecommend)
}
