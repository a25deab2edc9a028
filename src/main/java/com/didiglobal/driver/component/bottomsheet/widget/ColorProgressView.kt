/*
 * A determinate horizontal progress bar whose fill drawable switches between a green and a yellow
 * resource. Every constructor runs the init block, so green is the default until applyYellowStyle
 * or applyGreenStyle replaces the drawable.
 */
package com.didiglobal.driver.component.bottomsheet.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

import androidx.core.content.res.ResourcesCompat

import com.didiglobal.driver.au.R

class ColorProgressView : ProgressBar {
    init {
        isIndeterminate = false
        progress = 0
        // Progress counts thousandths of the bar, so a value of 250 fills a quarter of it.
        max = 1000
        progressDrawable = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.home_bottomsheet_progress_horizontal_color_green, null)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun applyGreenStyle() {
        progressDrawable = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.home_bottomsheet_progress_horizontal_color_green, null)
    }

    fun applyYellowStyle() {
        progressDrawable = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.home_bottomsheet_progress_horizontal_color_yellow, null)
    }
}
