/*
 * Arrow icon that keeps BaseGlobalIcon's background, disabled start and tint, and supplies only
 * its arrow drawable.
 */
package com.didiglobal.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.didiglobal.driver.au.R

class GlobalArrowIcon @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : BaseGlobalIcon(context, attrs, defStyleAttr) {
  override fun getImageResource(): Int {
    return R.drawable.global_driver_icon_arrow
  }
}
