/*
 * Holds the rounded-corner state for the view it wraps and applies it to drawing and touch.
 * loadAttributes reads the four radii once. updateSize turns them and the current size into
 * clipPath, and into clipRegion, which is the rounded shape limited to the padded area.
 * handleTouchEvent then rejects downs outside clipRegion, while drawClipped limits drawing to
 * clipPath. Until updateSize runs, drawing is unclipped and clipRegion is empty.
 */
package com.didiglobal.driver.common.widget.round

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.didiglobal.R

/**
 * 文件描述：圆角布局代理，不继承自Layout,通过此代理类实现圆角Layout
 */
class RoundCornerDelegate(private val targetView: View) {

    // 圆角半径参数
    private var topLeftRadius = 0f
    private var topRightRadius = 0f
    private var bottomLeftRadius = 0f
    private var bottomRightRadius = 0f

    // 布局边界
    private var bounds = RectF()

    // 实际有效区域区域
    private var clipRegion = Region()
    private val clipPath = Path()

    /**
     * 初始化布局属性
     */
    fun loadAttributes(attrs: AttributeSet?) {
        val typedArray =
            targetView.context.obtainStyledAttributes(attrs, R.styleable.RoundCornerAttrs)

        // RoundCornerAttrs 中的属性下标
        topLeftRadius = typedArray.getDimension(2, 0f)
        topRightRadius = typedArray.getDimension(3, 0f)
        bottomRightRadius =
            typedArray.getDimension(1, 0f)
        bottomLeftRadius =
            typedArray.getDimension(0, 0f)
        typedArray.recycle()
        //让控件可绘制
        if (targetView is ViewGroup) {
            // Without this a ViewGroup skips its own draw pass, and the clip in drawClipped would
            // not be reached.
            targetView.setWillNotDraw(false)
        }
    }

    /**
     * 在 onSizeChanged 中调用
     */
    fun updateSize(w: Int, h: Int) {
        // 更新布局边界
        bounds.set(0f, 0f, w.toFloat(), h.toFloat())
        // 重置Path并添加圆角矩形
        clipPath.reset()
        val radii = floatArrayOf(
            topLeftRadius,
            topLeftRadius,
            topRightRadius,
            topRightRadius,
            bottomRightRadius,
            bottomRightRadius,
            bottomLeftRadius,
            bottomLeftRadius
        )
        // addRoundRect takes the radii as x,y pairs per corner, clockwise from top-left, which is
        // the order of the array above.
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW)
        // 更新触摸裁剪区域
        val boundsRect = Rect().apply {
            left = targetView.paddingLeft
            top = targetView.paddingTop
            right = w - targetView.paddingRight
            bottom = h - targetView.paddingBottom
        }
        val region = Region(boundsRect)
        // setPath keeps only the part of the rounded path that lies inside the padded rect.
        // Touches on the padding or in a cut-off corner therefore fall outside the region.
        clipRegion.setPath(clipPath, region)
    }

    /**
     * 在 dispatchTouchEvent 中调用
     */
    fun handleTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.action
        // Returning false for a down lets the host's dispatchTouchEvent return false, so the view
        // gets no later events of that gesture. While clipRegion is still empty, every down is
        // rejected.
        if (action == MotionEvent.ACTION_DOWN && !clipRegion.contains(ev.x.toInt(), ev.y.toInt())) {
            // 如果触摸位置不在裁剪区域内，则不分发这个事件
            return false
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            // 更新水波纹区域
            targetView.refreshDrawableState()
        } else if (action == MotionEvent.ACTION_CANCEL) {
            targetView.isPressed = false
            targetView.refreshDrawableState()
        }
        return true
    }

    /**
     * 在 draw 中调用（注意：绘制代码放在drawBlock中，即super.draw(canvas)）
     */
    fun drawClipped(canvas: Canvas?, drawBlock: () -> Unit) {
        // An empty path means updateSize has not run yet, so the content is drawn without a clip.
        if (clipPath.isEmpty) {
            drawBlock()
            return
        }

        // 保存当前画布状态
        canvas!!.save()

        // 应用圆角裁剪
        canvas.clipPath(clipPath)
        drawBlock()

        // 移除圆角裁剪
        canvas.restore()
    }
}
