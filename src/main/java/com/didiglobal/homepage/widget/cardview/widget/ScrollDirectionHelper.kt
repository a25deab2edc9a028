/*
 * Drives a collapsible horizontal card strip by moving the RecyclerView itself inside
 * HorizontalNestedScrollLayout. Once the list cannot scroll further toward its start, nested
 * pre-scroll deltas shift the whole list and are consumed. A fling or the end of a drag then snaps
 * the list to the minimum or maximum offset, and expand or collapse snap it on request. All
 * geometry comes from an LTR or RTL helper chosen on each call. ScrollerRunnable animates every
 * snap frame by frame and reports progress through onLayoutOffsetChanged.
 */
package com.didiglobal.homepage.widget.cardview.widget

import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

class ScrollDirectionHelper(private val mRootView: HorizontalNestedScrollLayout, private val mRv: RecyclerView) {

    companion object {
        const val DIRECTION_LEFT = -1
        const val DIRECTION_RIGHT = 1
    }

    /**
     * Records the intended state rather than the current offset, so it flips as soon as a snap
     * starts, before the animation ends.
     */
    private var expandState = true
    /**
     * Used only to predict where a fling would end; it never moves a view.
     */
    private var mGravityScroller: Scroller? = Scroller(mRootView.context, DecelerateInterpolator())
    private var mScrollerRunnable: ScrollerRunnable = ScrollerRunnable()
    private var mScrollDirection = 0
    /**
     * Each helper is created on first use and then reused.
     */
    private var ltrHandleAction: IScrollDirectionHelper? = null
    private var rtlHandleAction: IScrollDirectionHelper? = null

    fun onDestroy() {
        mRv.removeCallbacks(mScrollerRunnable)
    }

    fun collapse() {
        expandState = false
        mScrollerRunnable.smoothScrollXTo(getHandleAction().collapseX)
    }

    fun expand() {
        expandState = true
        mScrollerRunnable.smoothScrollXTo(getHandleAction().expandX)
    }

    fun checkExpandClick(ev: MotionEvent): Boolean = getHandleAction().checkExpandClick(ev)

    fun onPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        getHandleAction().run {
            // Before the start edge is reached, the list scrolls its own content and nothing is
            // consumed here.
            if (arrivedStartEdge(target) != true) return
            val referEdge = getReferEdgeX(target) ?: return
            var result = dx
            // 处理方向
            if (dx < 0 /* 手指向右滑动，recyclerview内容向左滚动 */) {
                if (mScrollDirection != DIRECTION_LEFT) mScrollDirection = DIRECTION_LEFT
            } else if (dx > 0 /* 手指向左滑动，recycleriew内容向右滚动 */) {
                if (mScrollDirection != DIRECTION_RIGHT) mScrollDirection = DIRECTION_RIGHT
            }
            // 处理边界值
            var afterMove = referEdge - result
            if (afterMove <= mMinXOffset) {
                afterMove = mMinXOffset
                result = referEdge - mMinXOffset
            } else if (afterMove >= mMaxXOffset) {
                if (afterMove < mMaxXOffset) {
                    result = 0
                } else {
                    afterMove = mMaxXOffset
                    result = referEdge - mMaxXOffset
                }
            }
            // During a snap animation the view is not moved, but consumed is still filled in
            // below.
            if (notScrolling()) {
                // Negated because afterMove equals referEdge minus result, so a positive delta
                // moves the edge toward smaller x.
                ViewCompat.offsetLeftAndRight(target, -result)
                mRootView.onLayoutOffsetChanged(computePercent(afterMove.toFloat()))
            }
            consumed[0] = result
        }
    }

    fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        if (!validState(target)) return false
        // The predicted end x of a fling that starts at 0 serves as the fling's travel distance.
        val distance = calculateScrollDistance(velocityX, velocityY) ?: return false
        getHandleAction().run {
            val referEdge = getReferEdgeX(target) ?: return false
            // после is where the edge would land after the fling. At or before center it snaps to
            // mMinXOffset, otherwise to mMaxXOffset.
            val после = referEdge - distance[0]
            // expand collapse 收缩情况
            expandState = isExpand(после <= center)
            if (после <= center) {
                scrollTo(mMinXOffset)
            } else {
                scrollTo(mMaxXOffset)
            }
        }
        return true
    }

    fun onStopNestedScroll(target: View, type: Int) {
        if (!validState(target)) return
        getHandleAction().run {
            val referEdge = getReferEdgeX(target) ?: return
            // A drag that ends without a fling snaps by the same center rule, using the current
            // edge.
            if (referEdge <= center) {
                expandState = isExpand(true)
                scrollTo(mMinXOffset)
            } else {
                expandState = isExpand(false)
                scrollTo(mMaxXOffset)
            }
        }
    }

    private fun validState(target: View): Boolean {
        // A null from either check, such as a target that is not a RecyclerView, counts as an
        // invalid state.
        val arrivedStartEdge = getHandleAction().arrivedStartEdge(target) ?: return false
        val isInvalidBounds = getHandleAction().isInvalidBounds(target) ?: return false
        return arrivedStartEdge && isInvalidBounds && notScrolling()
    }

    private fun notScrolling(): Boolean {
        return !mScrollerRunnable.isScrolling()
    }

    private fun scrollTo(positionX: Int) {
        mScrollerRunnable.smoothScrollXTo(positionX)
    }

    private fun calculateScrollDistance(velocityX: Float, velocityY: Float): IntArray? {
        val scroller: Scroller = mGravityScroller ?: return null
        val distances = IntArray(2)
        // Unbounded limits keep finalX equal to the raw fling distance from 0.
        scroller.fling(0, 0, velocityX.toInt(), velocityY.toInt(), Int.MIN_VALUE, Int.MAX_VALUE, Int.MIN_VALUE, Int.MAX_VALUE)
        distances[0] = scroller.finalX
        distances[1] = scroller.finalY
        return distances
    }

    fun isExpand(): Boolean {
        return expandState
    }

    fun isCollapse(): Boolean {
        return !isExpand()
    }

    inner class ScrollerRunnable : Runnable {
        private val mScroller = Scroller(mRootView.context).apply { setFriction(0.84f) }
        override fun run() {
            val rv = mRv
            getHandleAction().run {
                val root = rv
                val referEdge = getReferEdgeX(root)
                // Each frame shifts the list by currX minus its tracked edge, so the edge lands on
                // currX. The runnable then reposts itself until the scroller finishes.
                if (mScroller.computeScrollOffset()) {
                    referEdge?.let {
                        ViewCompat.offsetLeftAndRight(root, mScroller.currX - it)
                        mRootView.onLayoutOffsetChanged(computePercent(mScroller.currX.toFloat()))
                    }
                    ViewCompat.postOnAnimation(root, this@ScrollerRunnable)
                } else {
                    rv.removeCallbacks(this@ScrollerRunnable)
                }
            }
        }

        fun smoothScrollXTo(positionX: Int) {
            val rv = mRv
            getHandleAction().run {
                val root = rv
                val referEdge = getReferEdgeX(root)
                referEdge?.let { edge ->
                    mScroller.startScroll(edge, 0, positionX - edge, 0)
                    ViewCompat.postOnAnimation(root, this@ScrollerRunnable)
                }
            }
        }

        fun isScrolling(): Boolean {
            return !mScroller.isFinished
        }
    }

    private fun getHandleAction(): IScrollDirectionHelper {
        // KitKat and older are always treated as LTR. Otherwise the root's layout direction is
        // read on every call, so a change of direction switches the helper in use.
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT || mRootView.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
            ltrHandleAction ?: LTRScrollDirectionHelper().also {
                ltrHandleAction = it
            }
        } else {
            rtlHandleAction ?: RTLScrollDirectionHelper().also {
                rtlHandleAction = it
            }
        }
    }
}
