/*
 * Draws a circular progress arc on top of an image. setNewArcAngle stores the sweep and
 * invalidates the view, and onDraw paints a round-capped stroke over whatever the image view has
 * drawn.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent.buyout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.garvidor.didi.util.ScreenUtils

class TimesBuyoutTaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    // #小图标内部圆环直径
    private val mInnerCircleDiameter = ScreenUtils.dpToPx(17f).toFloat()

    // #小图标外部图片形状直径
    private val mOuterDiameter = ScreenUtils.dpToPx(34f).toFloat()

    // #外部图片形状距离小图标边缘
    private val mOuterLeftPadding = ScreenUtils.dpToPx(15f).toFloat()

    // #进度条线宽度
    private val mStrokeWidth = ScreenUtils.dpToPx(2f).toFloat()

    private val mInnerCircleColor = Color.parseColor("#ffffffff")

    // #进度条线颜色
    private val mOuterCircleColor = Color.parseColor("#18C47C")

    /**
     * In Canvas angles, -90 degrees is twelve o'clock, and a positive sweep runs clockwise; for
     * example, 180 covers the right half of the circle.
     */
    private val startAngle = -90f
    private var sweepAngle = 0f
    /**
     * The bounds are inset by the stroke width on every side of the 34dp square, so the stroke,
     * which is centred on the path, stays inside the circle.
     */
    private val mArcRect = RectF(mStrokeWidth, mStrokeWidth,
            mOuterDiameter - mStrokeWidth, mOuterDiameter - mStrokeWidth)
    private var mArcPaint = Paint()


    /**
     * The arc is drawn after super.onDraw, so it sits above the image. useCenter is false, which
     * gives an open ring segment rather than a filled wedge.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        mArcPaint.strokeCap = Paint.Cap.ROUND
        mArcPaint.style = Paint.Style.STROKE
        mArcPaint.isAntiAlias = true
        mArcPaint.strokeWidth = mStrokeWidth
        mArcPaint.color = mOuterCircleColor
        canvas.drawArc(mArcRect, startAngle, sweepAngle, false, mArcPaint)
    }

    /**
     * The angle is in degrees: 0 draws nothing and 360 draws a full ring.
     */
    fun setNewArcAngle(angle: Float) {
        sweepAngle = angle
        invalidate()
    }
}
