/*
 * A CardView that clips its drawing to a rounded rectangle whose four corner radii are read
 * separately from the RadiusCardView styleable and applied on every draw.
 */
package com.didiglobal.driver.component.heatdispatch.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import com.didiglobal.R

/**
 * 按四个角各自的半径裁剪内容的 [CardView]
 */
class RadiusCardView : CardView {

    private val path = Path()
    private val topLeftRadius: Float
    private val topRightRadius: Float
    private val bottomRightRadius: Float
    private val bottomLeftRadius: Float

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        com.didiglobal.driver.au.R.attr.materialCardViewStyle
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Zero the CardView's uniform corner radius so that only the per-corner clip shapes the
        // corners.
        radius = 0f
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.RadiusCardView)
        // Attributes are read by index (2 top-left, 3 top-right, 1 bottom-right, 0 bottom-left); a
        // missing one defaults to 0, giving a square corner.
        topLeftRadius = typedArray.getDimension(2, 0f)
        topRightRadius = typedArray.getDimension(3, 0f)
        bottomRightRadius =
            typedArray.getDimension(1, 0f)
        bottomLeftRadius = typedArray.getDimension(0, 0f)

        background = ColorDrawable()
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        val rectF = getRectF()
        path.reset()
        // Radii go in as x,y pairs clockwise from top-left, so a topLeftRadius of 8 yields a
        // circular top-left corner of radius 8.
        path.addRoundRect(
            rectF, floatArrayOf(
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
            ),
            Path.Direction.CW
        )
        // The clip has to come before super.onDraw so that what it draws is cut to the rounded
        // shape.
        canvas.clipPath(path, Region.Op.INTERSECT)
        super.onDraw(canvas)
    }

    private fun getRectF(): RectF {
        val rect = Rect()
        getDrawingRect(rect)
        return RectF(rect)
    }

}
