/*
 * Draws a dark, rounded tooltip bubble with a triangular arrow on one edge, laid out as a
 * horizontal row of an optional icon, up to two lines of white text and a close button. The whole
 * background is one Path, rebuilt by buildBackgroundPath whenever the size or the arrow side or
 * alignment changes, and painted in dispatchDraw beneath the children. The padding overrides
 * remember the caller's padding in private fields and add room for the arrow on its edge, so
 * setArrow must reapply padding whenever the side changes. A click on the close button goes to the
 * registered TipCallback.
 */
package com.didiglobal.driver.main.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.didiglobal.driver.au.R
import com.didiglobal.ui.dpToPx
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class FlutterServingGlobalTipsView(context: Context) : LinearLayout(context) {
    /**
     * Fill for the bubble; its color and 90% alpha are set in init.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Reused bubble outline, reset and rebuilt on every size or arrow change and read by
     * dispatchDraw.
     */
    private val path = Path()

    /**
     * Edge that carries the arrow: TOP, BOTTOM and START are matched, and any other value is
     * treated as the end side.
     */
    private var side = Gravity.TOP
    /**
     * Position of the arrow along a top or bottom edge: CENTER, START, or anything else as the
     * end, mirrored in RTL. Side arrows ignore it and are always vertically centered.
     */
    private var alignment = Gravity.START

    /**
     * These four sizes are dp constants converted to pixels once, with the context's density at
     * construction.
     */
    private val radius: Float = context.dpToPxFloat(ROUND_RECT)
    private val arrowWidth: Float = context.dpToPxFloat(ARROW_WIDTH)
    private val arrowHeight: Float = context.dpToPxFloat(ARROW_HEIGHT)
    private val minRadius: Float = context.dpToPxFloat(MIN_ROUND_RECT)

    /**
     * Caller-requested padding without the arrow allowance, kept so the allowance can move when
     * the side changes. Left and right hold start and end when set through setPaddingRelative.
     */
    private var paddingTop: Int = 0
    private var paddingBottom: Int = 0
    private var paddingLeft: Int = 0
    private var paddingRight: Int = 0

    private val iconView: ImageView =
        ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            visibility = View.GONE
        }

    private val textView: TextView =
        TextView(context).apply {
            minWidth = this@FlutterServingGlobalTipsView.dpToPx(88F)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            textAlignment = TEXT_ALIGNMENT_VIEW_START
            // Text is capped at two lines ending in an ellipsis, so a long tip cannot make the
            // bubble taller than that.
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(Color.WHITE)
        }

    private val closeView: ImageView =
        ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setColorFilter(Color.WHITE)
            isVisible = true
            setImageResource(R.drawable.icon_global_tips_close)
            // The callback is read at click time, so one set after construction is still used.
            setOnClickListener {
                callback?.callBack()
            }
        }

    private var callback: TipCallback? = null

    init {
        orientation = HORIZONTAL
        // The view's own vertical padding stays 0; the text gets 12dp top and bottom margins
        // instead, and the icon and close button use their own fixed top margins.
        val horizontalPadding = dpToPx(16F)
        val verticalPadding = dpToPx(12F)
        paddingTop = 0
        paddingBottom = 0
        paddingLeft = horizontalPadding
        paddingRight = horizontalPadding
        // This goes through setPaddingRelative, so the arrow allowance for the default TOP side is
        // added here.
        applyPadding()

        paint.color = ContextCompat.getColor(context, R.color.driver_color_common_bold_black)
        // 0.9 of 255 is 229.5, truncated to 229.
        paint.alpha = (255 * 0.9).toInt()

        addView(
            iconView,
            LayoutParams(dpToPx(14F), dpToPx(14F)).apply {
                topMargin = dpToPx(15F)
                marginEnd = dpToPx(8F)
            }
        )

        addView(
            textView,
            LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = verticalPadding
                bottomMargin = verticalPadding
                weight = 1F
            }
        )

        addView(
            closeView,
            LayoutParams(dpToPx(12F), dpToPx(12F)).apply {
                topMargin = dpToPx(16F)
                marginStart = dpToPx(8F)
            }
        )
    }

    /**
     * Nothing happens when both values are unchanged. An alignment-only change keeps the padding,
     * so rebuilding the path and requesting layout is enough; a side change also moves the arrow
     * allowance to another edge through applyPadding. The path uses the current width and height,
     * which are 0 before the first layout; onSizeChanged rebuilds it once real sizes are known.
     */
    fun setArrow(side: Int, alignment: Int) {
        if (this.side == side && this.alignment == alignment) return
        if (this.side == side) {
            this.alignment = alignment
            buildBackgroundPath(width, height)
            requestLayout()
        } else {
            this.side = side
            this.alignment = alignment
            buildBackgroundPath(width, height)
            applyPadding()
        }
    }

    internal fun setText(text: String?) {
        textView.text = text
    }

    /**
     * True for null or empty text; the popup uses it to skip showing.
     */
    fun isTextEmpty(): Boolean {
        return textView.text.isNullOrEmpty()
    }

    /**
     * Stores the padding as given, then passes it on with the arrow allowance added to the arrow's
     * edge, rounded to nearest by adding 0.5 and truncating. At density 2 arrowHeight is 16px, so
     * a top padding of 0 becomes 16 for side TOP. Top and bottom arrows add arrowHeight, other
     * sides add arrowWidth, and the START case pads the left edge because this call takes absolute
     * sides.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        paddingTop = top
        paddingBottom = bottom
        paddingLeft = left
        paddingRight = right
        when (side) {
            Gravity.TOP -> {
                super.setPadding(left, (top + arrowHeight + .5F).toInt(), right, bottom)
            }
            Gravity.BOTTOM -> {
                super.setPadding(left, top, right, (bottom + arrowHeight + .5F).toInt())
            }
            Gravity.START -> {
                super.setPadding((left + arrowWidth + .5F).toInt(), top, right, bottom)
            }
            else -> {
                super.setPadding(left, top, (right + arrowWidth + .5F).toInt(), bottom)
            }
        }
    }

    /**
     * Relative form of setPadding; applyPadding routes here, so the START case pads the start
     * edge, which is the right edge in RTL.
     */
    override fun setPaddingRelative(start: Int, top: Int, end: Int, bottom: Int) {
        paddingTop = top
        paddingBottom = bottom
        paddingLeft = start
        paddingRight = end
        when (side) {
            Gravity.TOP -> {
                super.setPaddingRelative(start, (top + arrowHeight + .5F).toInt(), end, bottom)
            }
            Gravity.BOTTOM -> {
                super.setPaddingRelative(start, top, end, (bottom + arrowHeight + .5F).toInt())
            }
            Gravity.START -> {
                super.setPaddingRelative((start + arrowWidth + .5F).toInt(), top, end, bottom)
            }
            else -> {
                super.setPaddingRelative(start, top, (end + arrowWidth + .5F).toInt(), bottom)
            }
        }
    }

    /**
     * Reapplies the stored padding, which recomputes the arrow allowance for the current side.
     */
    private fun applyPadding() {
        setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    private fun Context.dpToPxFloat(dp: Int): Float {
        return resources.displayMetrics.density * dp
    }

    /**
     * Rebuilds the outline for each new size, so the arrow and corners follow the laid-out bubble.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        buildBackgroundPath(w, h)
    }

    /**
     * Builds the outline as a rounded rectangle covering all but an arrowHeight strip on the arrow
     * side, unioned with a triangle whose base lies on the rectangle's edge and whose tip touches
     * the view's edge. Each rectangle reaches 1px past the triangle's base so the union leaves no
     * seam.
     */
    private fun buildBackgroundPath(width: Int, height: Int) {
        val layoutDirection = this.layoutDirection
        path.reset()

        // The corner radius shrinks to half the height, so a short bubble becomes a pill; at
        // density 2 the radius is 36px, and at height 60 it becomes 30.
        val rect = min(radius, 0.5F * height)
        // 箭头距边缘的最小距离
        val arrowMargin = max(minRadius, rect)

        val triangle = Path() // 三角形的路径
        if (side == Gravity.TOP) {
            val startY = arrowHeight // 三角形的起始Y坐标

            // START means the left end in LTR and the right end in RTL. With width 200, arrowWidth
            // 24 and arrowMargin 36, CENTER gives 88, the left end 36 and the right end 200 - 36 -
            // 24 = 140.
            val startX = when (layoutDirection) {
                View.LAYOUT_DIRECTION_RTL -> {
                    when (alignment) {
                        Gravity.CENTER -> width * 0.5F - arrowWidth * 0.5F
                        Gravity.START -> width - arrowMargin - arrowWidth
                        else -> arrowMargin
                    }
                }
                else -> {
                    when (alignment) {
                        Gravity.CENTER -> width * 0.5F - arrowWidth * 0.5F
                        Gravity.START -> arrowMargin
                        else -> width - arrowMargin - arrowWidth
                    }
                }
            }
            // 绘制下方圆角矩形
            path.addRoundRect(0F, startY - 1, width.toFloat(), height.toFloat(), rect, rect, Path.Direction.CW)
            triangle.moveTo(startX, startY) // 第一个点
            triangle.lineTo(startX + arrowWidth, startY) // 第二个点
            triangle.lineTo(startX + arrowWidth * 0.5F, 0f) // 第三个点
            triangle.close()

            path.op(triangle, Path.Op.UNION)
        } else if (side == Gravity.BOTTOM) {
            // The rectangle stops arrowHeight above the bottom and the tip lands on the bottom
            // edge; x follows the same rules as the top case.
            val startY = height - arrowHeight

            val startX = when (layoutDirection) {
                View.LAYOUT_DIRECTION_RTL -> {
                    when (alignment) {
                        Gravity.CENTER -> width * 0.5F - arrowWidth * 0.5F
                        Gravity.START -> width - arrowMargin - arrowWidth
                        else -> arrowMargin
                    }
                }
                else -> {
                    when (alignment) {
                        Gravity.CENTER -> width * 0.5F - arrowWidth * 0.5F
                        Gravity.START -> arrowMargin
                        else -> width - arrowMargin - arrowWidth
                    }
                }
            }
            // 绘制上方圆角矩形
            path.addRoundRect(0F, 0F, width.toFloat(), startY + 1, rect, rect, Path.Direction.CW)
            triangle.moveTo(startX, startY) // 第一个点
            triangle.lineTo(startX + arrowWidth, startY) // 第二个点
            triangle.lineTo(startX + arrowWidth * 0.5F, height.toFloat()) // 第三个点
            triangle.close()

            path.op(triangle, Path.Op.UNION)
        } else {
            // When the straight part of the side edge (height minus both corners) is shorter than
            // the arrow base, the base ends reach into the corner arcs. wl is how far each end
            // overshoots, and rect - sqrt(rect² - wl²) is how far the arc has curved inward there,
            // so the rectangle is pushed out by that much. Example: rect 30, height 60 and
            // arrowWidth 24 give wl 12 and an offset of about 2.5px.
            val arrowOffset = if ((height.toFloat() -  2 * rect) < arrowWidth) {
                val wl = 0.5F * arrowWidth - (height.toFloat() -  2 * rect) * 0.5F
                (rect - sqrt(rect * rect - wl * wl))
            } else {
                0F
            }


            // START puts the arrow on the left in LTR and on the right in RTL; the END branch
            // below mirrors this.
            if (side == Gravity.START) {
                // Centers the arrow base vertically.
                val arrowStartY = 0.5F * (height - arrowWidth)
                if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    // The rectangle ends arrowHeight short of the right edge, and the tip sits on
                    // that edge at mid-height.
                    val end = width - arrowHeight
                    path.addRoundRect(0F, 0F, end + 1 + arrowOffset, height.toFloat(), rect, rect, Path.Direction.CW)
                    triangle.moveTo(end, arrowStartY) // 第一个点
                    triangle.lineTo(end, arrowStartY + arrowWidth) // 第二个点
                    triangle.lineTo(width.toFloat(), arrowStartY + arrowWidth * 0.5F) // 第三个点
                } else {
                    val startX = arrowHeight
                    path.addRoundRect(startX - 1 - arrowOffset, 0F, width.toFloat(), height.toFloat(), rect, rect, Path.Direction.CW)
                    triangle.moveTo(startX, arrowStartY) // 第一个点
                    triangle.lineTo(startX, arrowStartY + arrowWidth) // 第二个点
                    triangle.lineTo(0f, arrowStartY + arrowWidth * 0.5F) // 第三个点
                }
                triangle.close()
                path.op(triangle, Path.Op.UNION)
            } else {
                val arrowStartY = 0.5F * (height - arrowWidth)
                if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    val startX = arrowHeight
                    path.addRoundRect(startX - 1 - arrowOffset, 0F, width.toFloat(), height.toFloat(), rect, rect, Path.Direction.CW)
                    triangle.moveTo(startX, arrowStartY) // 第一个点
                    triangle.lineTo(startX, arrowStartY + arrowWidth) // 第二个点
                    triangle.lineTo(0f, arrowStartY + arrowWidth * 0.5F) // 第三个点
                } else {
                    val end = width - arrowHeight
                    path.addRoundRect(0F, 0F, end + 1 + arrowOffset, height.toFloat(), rect, rect, Path.Direction.CW)
                    triangle.moveTo(end, arrowStartY) // 第一个点
                    triangle.lineTo(end, arrowStartY + arrowWidth) // 第二个点
                    triangle.lineTo(width.toFloat(), arrowStartY + arrowWidth * 0.5F) // 第三个点
                }
                triangle.close()
                path.op(triangle, Path.Op.UNION)
            }

        }
    }

    /**
     * The incoming width spec is replaced with at most 280dp, so the bubble is never wider than
     * that whatever the parent offers; the height spec passes through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val adjustedWidthSpec = context.dpToPxFloat(MAX_WIDTH).toInt().let {
            MeasureSpec.makeMeasureSpec(it, MeasureSpec.AT_MOST)
        }
        super.onMeasure(adjustedWidthSpec, heightMeasureSpec)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Drawn before the children so the bubble stays beneath the icon, text and close button.
        canvas.drawPath(path, paint)
        super.dispatchDraw(canvas)
    }

    fun setTipViewCallback(callBack: TipCallback) {
        this.callback = callBack
    }

    fun interface TipCallback {
        fun callBack()
    }

    companion object {
        /**
         * All sizes are in dp and converted in the field initializers.
         */
        private const val ROUND_RECT = 18
        private const val ARROW_WIDTH = 12
        private const val ARROW_HEIGHT = 8
        private const val MIN_ROUND_RECT = 18
        private const val MAX_WIDTH = 280
    }
}
