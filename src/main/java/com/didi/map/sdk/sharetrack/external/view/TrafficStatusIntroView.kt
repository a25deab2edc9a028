/*
 * Inflates an intro layout into a FrameLayout. When its OK text is tapped, the view calls the
 * optional listener first and then removes itself from its parent.
 */
package com.didi.map.sdk.sharetrack.external.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.TextView
import com.didiglobal.driver.au.R

class TrafficStatusIntroView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var listener: OnOkClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.maprouter_traffic_bar_intro_layout, this)
        findViewById<TextView>(R.id.maprouter_nav_full_intro_ok).setOnClickListener { view ->
            listener?.onOkClicked()
            val viewParent: ViewParent = parent
            // Removal happens only when the parent is a ViewGroup; the listener is called before
            // that in either case.
            val parent = viewParent as? ViewGroup
            parent?.removeView(this@TrafficStatusIntroView)
        }
    }

    interface OnOkClickListener {
        fun onOkClicked()
    }

}
