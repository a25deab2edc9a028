/*
 * Draws up to 24 points as a row of thin vertical bars standing on a horizontal divider, each
 * bar's height set by its point's value. setData copies the points and triggers layout, onMeasure
 * sizes the view from the point count, and onDraw lays the bars out from the start edge, mirrored
 * for right-to-left layouts. The selected index splits the bars into a grey run before it and a
 * brand-coloured run from it onward, and it is marked by a tall line. Points flagged for a label
 * get a small tick and centred text under the divider.
 */
package com.didiglobal.driver.component.bottomsheet.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.component.bottomsheet.entity.CurvePoint
import com.didiglobal.ui.dpToPx
import com.didiglobal.ui.utils.ThemeAttrUtils

import kotlin.math.min

class DemandCurveHistogramView : View {
    private var points = ArrayList<CurvePoint>()
    private var selectedIndex: Int = 0

    private val primaryBarPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val secondaryBarPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val indexPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val currentIndexPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Upper bound enforced by setData; at 12dp spacing, 24 points span 23 gaps, or 276dp between
     * the first and last bar centres.
     */
    private val maxPoints = 24
    /**
     * Height that a point with value 1 reaches above the divider; these dp sizes are converted to
     * pixels once, when the view is built.
     */
    private val maxBarHeight = dpToPx(77F)
    private val bottomMargin = dpToPx(12.5F)
    private val barWidth = dpToPx(8F)
    private val barSpacing = dpToPx(12F)
    private val activeColor = ThemeAttrUtils.getColor(context, R.attr.driver_color_brand)
    private val inactiveColor = context.resources.getColor(R.color.home_bottomsheet_curve_color_grey)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        primaryBarPaint.color = if (DarkModeManager.shouldApplyDarkMode())
            ThemeAttrUtils.getColor(context, R.attr.driver_color_brand_dark)
        else
            ThemeAttrUtils.getColor(context, R.attr.driver_color_brand)
        primaryBarPaint.strokeWidth = barWidth.toFloat()
        primaryBarPaint.strokeCap = Paint.Cap.ROUND

        secondaryBarPaint.color = if (DarkModeManager.shouldApplyDarkMode())
            ThemeAttrUtils.getColor(context, R.attr.driver_color_brand_dark)
        else
            ThemeAttrUtils.getColor(context, R.attr.driver_color_brand)
        secondaryBarPaint.strokeWidth = barWidth.toFloat()
        secondaryBarPaint.strokeCap = Paint.Cap.BUTT

        labelPaint.color = context.resources.getColor(R.color.home_bottomsheet_curve_text_label_color)
        labelPaint.isAntiAlias = true
        labelPaint.textSize = dpToPx(10.8F).toFloat()
        labelPaint.typeface = Typeface.createFromAsset(context.assets, "fonts/DiDiSans-Pro-Regular.ttf")

        dividerPaint.color = context.resources.getColor(R.color.home_bottomsheet_curve_divider_color)
        dividerPaint.strokeWidth = dpToPx(0.45F).toFloat()

        indexPaint.color = context.resources.getColor(R.color.home_bottomsheet_curve_text_label_index_color)
        indexPaint.strokeWidth = dpToPx(2F).toFloat()

        // In dark mode the selection marker uses a fixed colour literal instead of the colour
        // resource.
        currentIndexPaint.color = if(DarkModeManager.shouldApplyDarkMode()) Color.parseColor("#E3E3E3") else context.resources.getColor(R.color.home_bottomsheet_curve_current_index_color)
        currentIndexPaint.strokeWidth = dpToPx(2.25F).toFloat()
    }

    /**
     * An empty list or one over 24 points is ignored and the previous data stays. The list is
     * copied, so later changes to the caller's list don't alter the chart. The size depends on the
     * points, so a new layout pass is requested as well as a redraw.
     */
    fun setData(points: ArrayList<CurvePoint>, selectedIndex: Int) {
        if (points.size > maxPoints || points.size <= 0) {
            return
        }
        this.points = ArrayList(points)
        this.selectedIndex = selectedIndex
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The base measurement is overwritten at once; only the sizes from the two helpers below
        // are kept.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val height = measureHeight(heightMeasureSpec)
        val width = measureWidth(widthMeasureSpec)
        setMeasuredDimension(width, height)
    }

    private fun measureWidth(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        if (mode == MeasureSpec.EXACTLY) return size

        // Covers the distance from the first to the last bar centre plus padding, e.g. 5 points at
        // 12dp spacing give 48dp plus padding.
        val desireWidth = paddingLeft + paddingRight + (points.size - 1) * barSpacing
        return when (mode) {
            MeasureSpec.AT_MOST -> min(desireWidth, size)
            else -> desireWidth
        }
    }

    private fun measureHeight(measureSpec: Int): Int {
        // With no points the view collapses to zero height, even under an EXACTLY spec.
        if(points.size == 0) return 0
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        if (mode == MeasureSpec.EXACTLY) return size

        // Bars rise maxBarHeight above the divider, and the divider sits bottomMargin plus 7.2dp
        // above the bottom padding, so the total is about 96.7dp plus vertical padding.
        val desireHeight = maxBarHeight + bottomMargin + dpToPx(7.2F) + paddingTop + paddingBottom
        return when (mode) {
            MeasureSpec.AT_MOST -> min(size, desireHeight)
            else -> desireHeight
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // In RTL the x origin moves to the right content edge and each bar's offset is negated
        // below, so index 0 sits on the right and the row grows leftward.
        val isLtr = layoutDirection == View.LAYOUT_DIRECTION_LTR
        val paddingStart = if(isLtr) paddingLeft.toFloat() else (width - paddingRight).toFloat()
        val barBottomY = (height - paddingBottom - bottomMargin)
        val dividerY = (barBottomY - dpToPx(7.2F)).toFloat()
        // The divider always runs from half a bar width left of the left padding to the right
        // padding edge, whatever the layout direction.
        canvas.drawLine(
                paddingLeft - barWidth / 2F,
                dividerY,
                (width - paddingRight).toFloat(),
                dividerY,
                dividerPaint)

        val count = points.size
        if (count > 0) {
            for (i in 0 until count) {
                // A value of 0.5 gives a 38.5dp bar; the clamp below lifts e.g. 0.02 (1.54dp) to
                // 4dp, half the bar width.
                var lineHeight = maxBarHeight * points[i].value
                // Bars before the selection are grey, and the selected bar and all after it use
                // the brand colour; both paints are recoloured for every bar, replacing the
                // colours set in the constructor.
                if (i < selectedIndex) {
                    primaryBarPaint.color = inactiveColor
                    secondaryBarPaint.color = inactiveColor
                } else {
                    primaryBarPaint.color = activeColor
                    secondaryBarPaint.color = activeColor
                }

                // 保证长度最短也是barWidth / 2，留出剩余barWidth / 2用作底部点
                if (lineHeight < barWidth / 2F) {
                    lineHeight = barWidth / 2F
                }

                // With 12dp spacing, bar 3 sits 36dp from the origin, to the right in LTR and to
                // the left in RTL.
                val offsetWidth = (i * barSpacing).toFloat() * if(isLtr) 1 else -1
                // 一些圆角逻辑起始位置不一样
                canvas.drawLine(
                        paddingStart + offsetWidth,
                        dividerY - barWidth / 2F,
                        paddingStart + offsetWidth,
                        dividerY - lineHeight,
                        primaryBarPaint)
                // The round-capped stroke above starts half a bar width above the divider, so its
                // lower cap reaches down to the divider; this butt-capped segment over that span
                // squares off the bottom while the top stays rounded.
                canvas.drawLine(
                        paddingStart + offsetWidth,
                        dividerY,
                        paddingStart + offsetWidth,
                        dividerY - barWidth / 2F,
                        secondaryBarPaint)

                if (selectedIndex == i) {
                    // Equals dividerY minus maxBarHeight, the top of a full-value bar, so the
                    // marker spans the whole bar area whatever this point's value.
                    val topY = (barBottomY - maxBarHeight - dpToPx(7.2F)).toFloat()
                    canvas.drawLine(
                            paddingStart + offsetWidth,
                            dividerY,
                            paddingStart + offsetWidth,
                            topY,
                            currentIndexPaint
                    )
                    // The short segment after this gets a round cap, putting a dot on top of the
                    // marker; the paint keeps the ROUND cap for later draws too.
                    currentIndexPaint.strokeCap = Paint.Cap.ROUND
                    canvas.drawLine(
                            paddingStart + offsetWidth,
                            topY,
                            paddingStart + offsetWidth,
                            topY - barWidth / 2F,
                            currentIndexPaint
                    )
                }

                // Labelled points get a 3dp tick rising from the divider and text centred under
                // the bar by subtracting half its measured width, with the baseline on the bottom
                // padding edge inside the band kept by bottomMargin.
                if (points[i].isShowLabel) {
                    val paint = labelPaint.measureText(points[i].label)
                    canvas.drawLine(
                            paddingStart + offsetWidth,
                            dividerY,
                            paddingStart + offsetWidth,
                            dividerY - dpToPx(3F),
                            indexPaint
                    )

                    canvas.drawText(
                            points[i].label,
                            paddingStart - (paint / 2F) + offsetWidth,
                            (height - paddingBottom).toFloat(),
                            labelPaint
                    )
                }
            }
        }
    }
}
