/*
 * A ConstraintLayout row that inflates trip_end_cancel_detail_item into itself and exposes its
 * icon, title, fee and description views for callers to fill.
 */
package com.didi.gsui.orderflow.tripend.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didiglobal.driver.au.R

class TripEndCancelDetailView @JvmOverloads constructor(context: Context,
                              attrs: AttributeSet? = null,
                              defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    val icon: ImageView
    val title: TextView
    val fee: TextView
    val description: TextView

    /**
     * Inflating with this row as root attaches the children, so findViewById finds them; a missing
     * id fails the non-null assignment at construction.
     */
    init {
        View.inflate(context, R.layout.trip_end_cancel_detail_item, this)
        icon = findViewById(R.id.icon)
        title = findViewById(R.id.title)
        fee = findViewById(R.id.fee)
        description = findViewById(R.id.description)
    }
}
