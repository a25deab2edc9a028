/*
 * Draws a speech-bubble tip: a row of an optional start icon, a text of up to two lines and an
 * optional close icon, laid over a rounded body joined to a small triangular arrow. gravity picks
 * the side the arrow sticks out of, and alignment picks where it sits along a top or bottom edge.
 * Both feed the padding overrides, which widen one side by the arrow's size, and buildBubblePath,
 * which rebuilds the shared path whenever the size or gravity changes. dispatchDraw fills that
 * path under the children, and onMeasure caps the width at 280dp.
 */
package com.didiglobal.ui.tips

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import com.didiglobal.driver.au.R
import com.didiglobal.ui.dpToPx
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class GlobalTipsView @JvmOverloads constructor(context: Context) : LinearLayout(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Body and arrow joined into one outline, rebuilt by buildBubblePath and filled in
     * dispatchDraw.
     */
    private val path = Path()

    // 方向
    private var gravity = Gravity.TOP
    /**
     * Along a top or bottom edge the arrow goes to START, to CENTER, or to the end for any other
     * value; on a side edge it is always vertically centered and alignment is unused.
     */
    private var alignment = Gravity.START

    // 气泡圆角
    private val cornerRadius = context.dipToPx(18)

    // 气泡箭头
    private val arrowWidth = context.dipToPx(12)
    /**
     * arrowWidth is the length of the arrow's base and arrowHeight how far its tip stands out from
     * the body; at density 2 these are 24px and 16px.
     */
    private val arrowHeight = context.dipToPx(8)

    private val minCornerRadius = context.dipToPx(18)

    /**
     * The caller's padding without the arrow. The overrides store it here and add the arrow only
     * when passing it to super, so applyPadding can move the arrow's share to another side.
     */
    private var paddingTop: Int = 0
    private var paddingBottom: Int = 0
    private var paddingStart: Int = 0
    private var paddingEnd: Int = 0

    private val startIcon: ImageView
    private val textView: TextView
    private val closeIcon: ImageView

    init {
        orientation = HORIZONTAL
        // 气泡边距
        val horizontalPadding = dpToPx(16f)
        // verticalPadding becomes only the text's margins, so the view's own top and bottom
        // padding hold nothing but the arrow.
        val verticalPadding = dpToPx(12f)
        paddingTop = 0
        paddingBottom = 0
        paddingStart = horizontalPadding
        paddingEnd = horizontalPadding
        applyPadding()
        paint.color = ContextCompat.getColor(context, R.color.driver_color_common_bold_black)
        // 229 of 255 leaves the bubble slightly see-through.
        paint.alpha = 229

        startIcon = ImageView(context)
        startIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        // 默认隐藏
        startIcon.visibility = GONE
        // Fixed sizes and top margins keep the icons at the top of the row when the text wraps to
        // a second line.
        val startIconLayoutParams = LayoutParams(dpToPx(14f), dpToPx(14f))
        startIconLayoutParams.topMargin = dpToPx(15f)
        startIconLayoutParams.marginEnd = dpToPx(8f)
        addView(startIcon, startIconLayoutParams)

        textView = TextView(context)
        textView.minWidth = dpToPx(88f)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        textView.textAlignment = TEXT_ALIGNMENT_VIEW_START
        textView.maxLines = 2
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.setTextColor(Color.WHITE)
        // Zero width with weight 1 gives the text whatever the icons leave, and minWidth keeps a
        // short tip at least 88dp wide.
        val lp = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        lp.topMargin = verticalPadding
        lp.bottomMargin = verticalPadding
        lp.weight = 1f
        addView(textView, lp)

        closeIcon = ImageView(context)
        closeIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        closeIcon.setColorFilter(0xffffffff.toInt())
        // 默认隐藏
        closeIcon.visibility = GONE
        closeIcon.setImageResource(R.drawable.icon_global_tips_close)
        val closeIconLayoutParams = LayoutParams(dpToPx(12f), dpToPx(12f))
        closeIconLayoutParams.topMargin = dpToPx(16f)
        closeIconLayoutParams.marginStart = dpToPx(8f)
        addView(closeIcon, closeIconLayoutParams)
    }

    /**
     * With the same gravity the arrow stays on the same side, so the padding stays and only the
     * path moves and is redrawn. Before the first layout, width and height are 0; onSizeChanged
     * rebuilds the path once they are set.
     */
    fun updateGravity(gravity: Int, alignment: Int) {
        if (this.gravity == gravity && this.alignment == alignment) {
            return
        }
        if (this.gravity == gravity) {
            this.alignment = alignment
            buildBubblePath(width, height)
            invalidate()
            return
        }

        this.gravity = gravity
        this.alignment = alignment
        buildBubblePath(width, height)
        // On a new side the padding has to move: applyPadding replays the stored padding, and the
        // override adds the arrow on the new side.
        applyPadding()
    }

    internal fun setText(text: String?) {
        textView.text = text
        // The text's width sets the bubble's, so the next measure must not reuse an earlier size.
        textView.requestLayout()
    }

    fun isTextEmpty(): Boolean {
        val text = textView.text
        return text == null || text.isEmpty()
    }

    /**
     * The listener goes on the whole bubble, not on the close icon. hideSelf true hides the icon,
     * while false or null shows it.
     */
    fun setCloseAction(action: OnClickListener?, hideSelf: Boolean?) {
        if (hideSelf == true) {
            closeIcon.visibility = GONE
        } else {
            closeIcon.visibility = VISIBLE
        }
        setOnClickListener(action)
    }

    internal fun setBgColor(color: Int) {
        // color is a resource id. Paint's setColor also replaces the alpha, so from here on the
        // color's own alpha applies instead of 229.
        paint.color = ContextCompat.getColor(context, color)
    }

    /**
     * left and right are stored as start and end, so a later applyPadding replays them as relative
     * padding. TOP and BOTTOM add arrowHeight to their side. START adds arrowWidth on the left,
     * and any other gravity adds it on the right. For example, TOP with top 0 and arrowHeight 16px
     * gives (0 + 16 + 0.5).toInt() = 16.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        this.paddingTop = top
        this.paddingBottom = bottom
        this.paddingStart = left
        this.paddingEnd = right
        // 上下左右的padding需要把气泡尖箭加进去
        if (gravity == Gravity.TOP) {
            super.setPadding(left, (top + arrowHeight + 0.5f).toInt(), right, bottom)
        } else if (gravity == Gravity.BOTTOM) {
            super.setPadding(left, top, right, (bottom + arrowHeight + 0.5f).toInt())
        } else if (gravity == Gravity.START) {
            super.setPadding((left + arrowWidth + 0.5f).toInt(), top, right, bottom)
        } else {
            super.setPadding(left, top, (right + arrowWidth + 0.5f).toInt(), bottom)
        }
    }

    /**
     * applyPadding comes through here, so under RTL a START arrow's share lands on the right,
     * which is where buildBubblePath draws it.
     */
    override fun setPaddingRelative(start: Int, top: Int, end: Int, bottom: Int) {
        this.paddingTop = top
        this.paddingBottom = bottom
        this.paddingStart = start
        this.paddingEnd = end
        // 上下左右的padding需要把气泡尖箭加进去
        if (gravity == Gravity.TOP) {
            super.setPaddingRelative(start, (top + arrowHeight + 0.5f).toInt(), end, bottom)
        } else if (gravity == Gravity.BOTTOM) {
            super.setPaddingRelative(start, top, end, (bottom + arrowHeight + 0.5f).toInt())
        } else if (gravity == Gravity.START) {
            super.setPaddingRelative((start + arrowWidth + 0.5f).toInt(), top, end, bottom)
        } else {
            super.setPaddingRelative(start, top, (end + arrowWidth + 0.5f).toInt(), bottom)
        }
    }

    private fun applyPadding() {
        setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
    }

    private fun Context.dipToPx(value: Int): Float {
        return value * this.resources.displayMetrics.density
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        buildBubblePath(w, h)
    }

    /**
     * The body is a rounded rectangle on the part of the view without the arrow, united with a
     * triangle whose base lies on the body's edge and whose tip touches the view's edge. The
     * radius is at most half the height, so a short bubble becomes a pill. RTL mirrors START and
     * END. For example, TOP, LTR, END with w 200, arrowMargin 36 and arrowWidth 24 puts the base
     * at 140..164.
     */
    private fun buildBubblePath(w: Int, h: Int) {
        val isRtl = layoutDirection == LAYOUT_DIRECTION_RTL
        path.reset()
        val wf = w.toFloat()
        val hf = h.toFloat()
        val r = min(cornerRadius, hf * 0.5f)
        val arrowPath = Path()
        // This is the left end of the arrow's base, not its center; the tip is at arrowCenterx +
        // arrowWidth / 2.
        var arrowCenterx: Float
        val bodyTop: Float
        val bodyBottom: Float
        // 箭头距边缘的距离
        val arrowMargin = max(minCornerRadius, r)
        if (gravity == Gravity.TOP) {
            // The body starts 1px above the arrow's base, so the triangle overlaps it and the
            // union leaves no seam.
            bodyTop = arrowHeight
            // In RTL START is the right end, so the two outer cases swap.
            if (isRtl) {
                arrowCenterx =
                    if (alignment == GravityCompat.START) {
                        wf - arrowMargin - arrowWidth
                    } else if (alignment == Gravity.CENTER) {
                        wf * 0.5f - arrowWidth * 0.5f
                    } else {
                        arrowMargin
                    }
            } else {
                arrowCenterx =
                    if (alignment == GravityCompat.START) {
                        arrowMargin
                    } else if (alignment == Gravity.CENTER) {
                        wf * 0.5f - arrowWidth * 0.5f
                    } else {
                        wf - arrowMargin - arrowWidth
                    }
            }
            //气泡
            path.addRoundRect(
                0f,
                bodyTop - 1,
                wf,
                hf,
                r,
                r,
                Path.Direction.CW
            )
            // 小箭头
            arrowPath.moveTo(arrowCenterx, bodyTop)
            arrowPath.lineTo(arrowCenterx + arrowWidth, bodyTop)
            arrowPath.lineTo(arrowCenterx + arrowWidth * 0.5f, 0f)
            arrowPath.close()
            path.op(arrowPath, Path.Op.UNION)
        } else if (gravity == Gravity.BOTTOM) {
            // Mirror of TOP: the body ends 1px below the arrow's base, and the tip touches the
            // bottom edge.
            bodyBottom = hf - arrowHeight
            if (isRtl) {
                arrowCenterx =
                    if (alignment == GravityCompat.START) {
                        wf - arrowMargin - arrowWidth
                    } else if (alignment == Gravity.CENTER) {
                        wf * 0.5f - arrowWidth * 0.5f
                    } else {
                        arrowMargin
                    }
            } else {
                arrowCenterx =
                    if (alignment == GravityCompat.START) {
                        arrowMargin
                    } else if (alignment == Gravity.CENTER) {
                        wf * 0.5f - arrowWidth * 0.5f
                    } else {
                        wf - arrowMargin - arrowWidth
                    }
            }
            //气泡
            path.addRoundRect(
                0f,
                0f,
                wf,
                bodyBottom + 1,
                r,
                r,
                Path.Direction.CW
            )
            //小箭头
            arrowPath.moveTo(arrowCenterx, bodyBottom)
            arrowPath.lineTo(arrowCenterx + arrowWidth, bodyBottom)
            arrowPath.lineTo(arrowCenterx + arrowWidth * 0.5f, hf)
            arrowPath.close()
            path.op(arrowPath, Path.Op.UNION)
        } else {
            // 先看体高和箭头差了多少
            var diff = hf - 2 * r
            // diff is the straight part of the side edge between the corners. When the arrow's
            // base is longer than that, its ends reach dy into the corner arcs, where each arc
            // lies dx inside the side. The body is widened by dx toward the arrow so the base
            // still meets it. For example, r 30, h 60 and arrowWidth 24 give diff 0, dy 12 and dx
            // = 30 − √(900 − 144) ≈ 2.5.
            var dx = 0f
            if (diff < arrowWidth) {
                val dy = arrowWidth * 0.5f - diff * 0.5f
                dx = r - sqrt((r * r - dy * dy).toDouble()).toFloat()
            }
            if (this.gravity == Gravity.START) {
                val ay = (hf - arrowWidth) * 0.5f
                if (isRtl) {
                    // In RTL, START is the right side: the body stops just past the base, and the
                    // tip touches the right edge.
                    val ax = wf - arrowHeight
                    path.addRoundRect(
                        0f,
                        0f,
                        ax + 1 + dx,
                        hf,
                        r,
                        r,
                        Path.Direction.CW
                    )
                    arrowPath.moveTo(ax, ay)
                    arrowPath.lineTo(ax, ay + arrowWidth)
                    arrowPath.lineTo(wf, ay + arrowWidth * 0.5f)
                } else {
                    val ax = arrowHeight
                    path.addRoundRect(
                        ax - 1 - dx,
                        0f,
                        wf,
                        hf,
                        r,
                        r,
                        Path.Direction.CW
                    )
                    arrowPath.moveTo(ax, ay)
                    arrowPath.lineTo(ax, ay + arrowWidth)
                    arrowPath.lineTo(0f, ay + arrowWidth * 0.5f)
                }
                arrowPath.close()
                path.op(arrowPath, Path.Op.UNION)
            } else {
                val ay = (hf - arrowWidth) * 0.5f
                if (isRtl) {
                    val ax = arrowHeight
                    path.addRoundRect(
                        ax - 1 - dx,
                        0f,
                        wf,
                        hf,
                        r,
                        r,
                        Path.Direction.CW
                    )
                    arrowPath.moveTo(ax, ay)
                    arrowPath.lineTo(ax, ay + arrowWidth)
                    arrowPath.lineTo(0f, ay + arrowWidth * 0.5f)
                } else {
                    val ax = wf - arrowHeight
                    path.addRoundRect(
                        0f,
                        0f,
                        ax + 1 + dx,
                        hf,
                        r,
                        r,
                        Path.Direction.CW
                    )
                    arrowPath.moveTo(ax, ay)
                    arrowPath.lineTo(ax, ay + arrowWidth)
                    arrowPath.lineTo(wf, ay + arrowWidth * 0.5f)
                }
                arrowPath.close()
                path.op(arrowPath, Path.Op.UNION)
            }
        }
    }

    /**
     * The parent's width spec is replaced by at most 280dp, so the bubble wraps its content up to
     * that width even when measured UNSPECIFIED. The height spec passes through.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = context.dipToPx(280).toInt()
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
            heightMeasureSpec
        )
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The bubble is filled first, so the icons and text draw on top of it.
        canvas.drawPath(path, paint)
        super.dispatchDraw(canvas)
    }
}
