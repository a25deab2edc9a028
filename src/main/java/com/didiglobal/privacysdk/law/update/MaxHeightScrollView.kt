/*
 * Caps the scroll view's height at what is left of the screen after fixed dp offsets, the status
 * bar and contentView's height plus 150dp. Content taller than that space scrolls instead of
 * growing the view.
 */
package com.didiglobal.privacysdk.law.update

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

/**
 * 根据内容区域控制是否可滚动
 */
class MaxHeightScrollView : ScrollView {

    /**
     * Only its measuredHeight is read, and a null view counts as 0, so the cap then depends on
     * screen size alone.
     */
    private var contentView: View? = null

    constructor(context: Context) : super(context)


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var cappedHeightSpec = heightMeasureSpec
        try {
            val margin = ScreenUtils.getScreenHeight(context) - ScreenUtils.dpToPx(context, 132.5f) - ((contentView?.measuredHeight ?: 0) + ScreenUtils.dpToPx(
                context,
                150f
            )) - (ScreenUtils.dpToPx(context, 10f) + ScreenUtils.dpToPx(context, 10f)) - ScreenUtils.getStatusBarHeight(context)

            // AT_MOST lets the view be shorter than margin but never taller.
            cappedHeightSpec = MeasureSpec.makeMeasureSpec(margin, MeasureSpec.AT_MOST)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onMeasure(widthMeasureSpec, cappedHeightSpec)
    }

}
