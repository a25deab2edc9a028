/*
 * An icon view whose only change from BaseGlobalIcon is returning the prompt-ring drawable from
 * getImageResource.
 */
package com.didiglobal.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.didiglobal.driver.au.R

class GlobalSolidRingIcon @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseGlobalIcon(context, attrs, defStyleAttr) {

    override fun getImageResource(): Int = R.drawable.global_driver_icon_prompt_ring

}
