/*
 * Holds the name text and clickable container of one option row, both looked up once when the row
 * view is created.
 */
package com.didiglobal.pay.rcv.ui

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.didiglobal.driver.au.R

class RCVItemHolder(
    itemContentView: View
) : RecyclerView.ViewHolder(itemContentView) {
    val nameView: TextView = itemContentView.findViewById(R.id.tv_rcvName)
    val container: ConstraintLayout = itemContentView.findViewById(R.id.cl_rcv)
}
