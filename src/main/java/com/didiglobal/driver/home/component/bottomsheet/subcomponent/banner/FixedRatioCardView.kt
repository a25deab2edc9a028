/*
 * A CardView with a fixed aspect ratio: width comes from the spec but is at least 100 dp, and
 * height is width divided by 3.41, rounded. Both sizes are then passed down as exact. For example,
 * 1000 px wide gives 1000 / 3.41 = 293.25, so the card is 293 px tall.
 */
package com.didiglobal.driver.home.component.bottomsheet.subcomponent.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import com.garvidor.didi.util.ScreenUtils
import kotlin.math.roundToInt

class FixedRatioCardView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : CardView(context, attrs, defStyle) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An unspecified spec reports size 0, which is raised to the 100 dp floor.
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
            .coerceAtLeast(ScreenUtils.dpToPx(100f))
        val heightSize = (widthSize / 3.41).roundToInt()

        super.onMeasure(
            MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
        )
    }
}
