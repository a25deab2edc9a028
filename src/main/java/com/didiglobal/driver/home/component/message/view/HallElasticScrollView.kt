/*
 * Adds an elastic overscroll to a ScrollView. When its single child is scrolled to the bottom, or
 * fits entirely, vertical drags shift the child's layout directly, and releasing the finger
 * animates it back. Touches flow from onInterceptTouchEvent and onTouchEvent into handleTouch,
 * which shares touchY, originalRect, firstPull and pullEnabled with animateBack. originalRect
 * doubles as the moved flag: it is filled on the first drag at the edge and emptied when the
 * return animation ends. A PullListener hears when a pull starts and when the offset passes the
 * configured limit.
 */
package com.didiglobal.driver.home.component.message.view

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ScrollView
import kotlin.math.abs

class HallElasticScrollView: ScrollView {
    companion object {
        /**
         * Minimum movement in pixels before a drag shifts the content.
         */
        private const val EFFECTIVE_OFFSET = 8
    }

    private var contentView: View? = null //唯一子view
    private var touchY: Float = 0f

    private val originalRect = Rect() //缓存划动前的位置
    private var pullEnabled = true //回弹动画进行中为false，此时不处理拖动
    private var firstPull = true //首次划动

    private var pullListener: PullListener? = null
    /**
     * The default Int.MAX_VALUE means onPullLimit effectively never fires until setPullListener
     * supplies a limit.
     */
    private var pullLimit = Int.MAX_VALUE //最大拉动距离

    constructor(context: Context): super(context)

    /**
     * The limit is compared with how far the child's top has moved below its original top.
     */
    fun setPullListener(limit: Int, listener: PullListener) {
        pullLimit = limit
        pullListener = listener
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        //子view可能为独立的container或者可滚动view(ListView/RecyclerView)
        if (childCount > 0) {
            // Re-read on every layout, so isAtEdge and handleTouch use the current first child.
            contentView = getChildAt(0)
        }
    }

    //如果交给子view处理，则不要拦截事件
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchY = ev.y
                super.onInterceptTouchEvent(ev)
            }
            // A move more than 8 px from the DOWN position is intercepted, taking the gesture from
            // a child that consumed the DOWN.
            MotionEvent.ACTION_MOVE -> {
                //子View消化ACTION_DOWN
                abs(ev.y - touchY) > 8
            }
            else -> {
                super.onInterceptTouchEvent(ev)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (contentView == null) {
            return super.onTouchEvent(event)
        }
        // A null event skips the elastic handling; otherwise handleTouch runs first and ScrollView
        // still processes the event.
        event?.let { handleTouch(it) }

        return super.onTouchEvent(event)
    }

    //修改滑动距离
    private fun handleTouch(event: MotionEvent) {
        // Drags are ignored while the return animation runs.
        if (!pullEnabled) return
        when(event.action){
            MotionEvent.ACTION_DOWN -> {
                touchY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                if (isAtEdge()) {//滚动到底部
                    contentView?.let {
                        //保存初始位置
                        if (originalRect.isEmpty) {
                            // Saved once per pull, so later moves measure against the rest
                            // position.
                            originalRect.set(it.left, it.top, it.right, it.bottom)
                        }
                        // dy is the finger's upward travel since the last accepted point; after
                        // UP, touchY is 0, so the first move uses its own y and gets dy 0 instead
                        // of a jump.
                        val dy = ((if (touchY == 0f) event.y else touchY) - event.y).toInt()
                        //触发有效的滑动距离以位移
                        if (abs(dy) > EFFECTIVE_OFFSET) {
                            //布局滑出
                            touchY = event.y
                            // The first accepted move of a pull only notifies onPullStart and
                            // moves nothing.
                            if (firstPull) {
                                firstPull = false
                                pullListener?.onPullStart()
                            } else if (it.top - originalRect.top > pullLimit) {
                                pullListener?.onPullLimit()
                            } else {
                                // The child shifts by half of 75% of dy: dy = 20 gives (20 *
                                // 0.75).toInt() = 15 and 15 / 2 = 7 px up, while a downward drag
                                // gives a negative dy and shifts it down.
                                it.layout(it.left, it.top - (dy * 0.75f).toInt() / 2, it.right, it.bottom - (dy * 0.75f).toInt() / 2)
                            }
                        }
                    }
                }
            }
            //触点离开
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchY = 0f
                //恢复初始位置
                if (isPulled()) {
                    // firstPull is reset only for a gesture that recorded a rest position.
                    firstPull = true
                    animateBack()
                }
            }
        }
    }

    private fun animateBack() {
        contentView?.let {
            // TranslateAnimation only offsets drawing, from 0 to the distance back to the original
            // top, over 200 ms; the real layout is restored when it ends.
            val animation = TranslateAnimation(0f, 0f, 0f, (originalRect.top - it.top).toFloat())
            animation.duration = 200
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    // Blocks handleTouch until the child is back in place.
                    pullEnabled = false
                }

                override fun onAnimationEnd(animation: Animation?) {
                    //清除动画残影
                    contentView?.run {
                        clearAnimation()
                        layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom)
                    }
                    // Emptying the rect marks the content as not pulled and lets the next pull
                    // record a fresh rest position.
                    originalRect.setEmpty()
                    pullEnabled = true
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            it.startAnimation(animation)
        }
    }

    //判断是否发生移动
    private fun isPulled(): Boolean {
        return !originalRect.isEmpty
    }

    /**
     * 滚动到底部判断
     */
    private fun isAtEdge(): Boolean {
        // bottomY is the maximum scroll offset clamped at 0: content 1500 px tall in a 1000 px
        // view gives 500, so the edge is at scrollY 500, while content shorter than the view
        // counts as at the edge at any scroll.
        val scrollViewMeasuredHeight = height
        val contentMeasuredHeight = contentView?.measuredHeight ?: 0
        var bottomY = contentMeasuredHeight - scrollViewMeasuredHeight
        if (bottomY < 0) bottomY = 0
        return bottomY == 0 || scrollY == bottomY
    }

    interface PullListener {
        fun onPullStart()
        fun onPullLimit()
    }
}
