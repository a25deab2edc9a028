/*
 * Shows a loading indicator by inflating its layout into this LinearLayout; it has no state or
 * methods of its own.
 */
package com.didiglobal.driver.home.component.bottomsheet.subcomponent.fallback

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.didiglobal.driver.au.R

class LoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.gd_home_loading_view_layout, this)
        // Full width and content height, so it stretches across its container.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
