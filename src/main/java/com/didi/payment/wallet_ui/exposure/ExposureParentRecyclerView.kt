/*
 * Tells visible view holders that implement IExposure to record an exposure, but only for
 * positions not already inside the previously handled visible range. Three triggers ask for an
 * exposure pass: the first draw after items exist (no delay), scrolling coming to rest, and
 * becoming visible again when enabled. Each goes through postDelayExposure, which drops requests
 * less than 100 ms apart and otherwise posts mExposureRunnable. handlerExposure compares the
 * current first and last visible positions with preFirstPosition and preLastPosition, exposes only
 * the new part, and stores the current range. startExposure and stopExposure let callers schedule
 * or cancel a pass.
 */
package com.didi.payment.wallet_ui.exposure

import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.didi.payment.wallet_ui.findFirstVisibleItemPosition
import com.didi.payment.wallet_ui.findLastVisibleItemPosition

abstract class ExposureParentRecyclerView @JvmOverloads constructor(context: Context, controlAttrs: AttributeSet? = null) : RecyclerView(context, controlAttrs) {

    companion object {
        /** 曝光延迟时间 */
        private const val EXPOSURE_DELAY_TIME = 500L
        /**
         * Requests arriving within this many milliseconds of the last accepted one are dropped.
         */
        private const val EXPOSURE_MIN_INTERVAL_TIME = 100L
    }

    abstract val visibilityExposureEnable: Boolean

    private val mExposureHandler: Handler = Handler(Looper.getMainLooper())

    private val mExposureRunnable: Runnable = Runnable {
        handlerExposure()
    }

    /**
     * Cleared by resetExposure, so the next draw with items triggers an immediate pass again.
     */
    private var firstDataBinding = false
    private var preFirstPosition: Int = -1
    private var preLastPosition: Int = -1
    private var preTimeStamp: Long = 0

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // 首次绑定数据并渲染时触发曝光
        if (!firstDataBinding && (adapter?.itemCount ?: -1) > 0) {
            firstDataBinding = true
            postDelayExposure(0)
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) {
            postDelayExposure()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // 重新可见时重新曝光
        if (visibilityExposureEnable && visibility == VISIBLE && (adapter?.itemCount ?: -1) > 0) {
            // Clearing the stored range makes the next pass treat every visible position as new.
            preFirstPosition = -1
            preLastPosition = -1
            postDelayExposure()
        }
    }

    /**
     * Does not cancel queued runnables; only the stored state is reset.
     */
    fun resetExposure() {
        firstDataBinding = false
        preFirstPosition = -1
        preLastPosition = -1
    }

    fun startExposure() {
        // Cancels any pending pass and stamps the time, so postDelayExposure calls within the next
        // 100 ms are dropped in favour of this 500 ms pass.
        mExposureHandler.removeCallbacksAndMessages(null)
        preTimeStamp = SystemClock.elapsedRealtime()
        mExposureHandler.postDelayed(mExposureRunnable, EXPOSURE_DELAY_TIME)
    }

    fun stopExposure() {
        mExposureHandler.removeCallbacksAndMessages(null)
    }

    private fun postDelayExposure(delayTime: Long = EXPOSURE_DELAY_TIME) {
        // 限制最小曝光间隔
        val curTimeStamp = SystemClock.elapsedRealtime()
        // Example: an accepted request at 1000 ms blocks one at 1050 ms but allows one at 1120 ms;
        // earlier queued runnables are not removed, so two passes can be pending.
        if (curTimeStamp - preTimeStamp < EXPOSURE_MIN_INTERVAL_TIME) {
            return
        }
        preTimeStamp = curTimeStamp

        mExposureHandler.postDelayed(mExposureRunnable, delayTime)
    }

    private fun handlerExposure() {
        try {
            val adapter = adapter
            if (adapter == null || adapter.itemCount == 0) {
                return
            }

            val firstPosition = findFirstVisibleItemPosition()
            if (firstPosition == -1) {
                return
            }

            val lastPosition = findLastVisibleItemPosition()
            if (lastPosition == -1 || firstPosition > lastPosition) {
                return
            }

            /**
             * 首次曝光
             */
            if (preFirstPosition == -1 || preLastPosition == -1) {
                exposure(firstPosition, lastPosition)

            } else {
                // Example: previous 0..4, now 0..7 exposes 5..7.
                if (preFirstPosition == firstPosition) {
                    // 加载更多
                    if (preLastPosition < lastPosition) {
                        exposure(preLastPosition + 1, lastPosition)
                    }
                } else if (preLastPosition == lastPosition) {
                    // 翻页
                    if (firstPosition < preFirstPosition) {
                        // Example: previous 5..9, now 3..9 exposes 3..4.
                        exposure(firstPosition, preFirstPosition - 1)
                    }

                } else if (lastPosition == preFirstPosition) {
                    // 超出旧范围：前一页
                    exposure(firstPosition, lastPosition - 1)

                } else if (firstPosition == preLastPosition) {
                    // 超出旧范围：下一页
                    exposure(firstPosition + 1, lastPosition)

                } else if (firstPosition < preFirstPosition) {
                    // 超出旧范围且有交集情况：最新页面前N页
                    if (lastPosition < preFirstPosition) {
                        // 情况1：全都在preFirstPosition前
                        exposure(firstPosition, lastPosition)

                    } else if (lastPosition < preLastPosition) {
                        // 情况2：firstPosition<preFirstPosition，lastPosition<preLastPosition
                        exposure(firstPosition, preFirstPosition - 1)

                    } else {
                        // 情况3：老东西都曝光了，新东西依次曝光
                        exposure(firstPosition, preFirstPosition - 1)
                        // Example: previous 5..9, now 2..12 exposes 2..4 and 10..12, skipping the
                        // overlap.
                        exposure(preLastPosition + 1, lastPosition)
                    }

                } else {
                    // Here firstPosition is above preFirstPosition and differs from
                    // preLastPosition; previous 5..9, now 7..12 exposes 10..12, and now 11..14
                    // exposes all of 11..14.
                    if (firstPosition < preLastPosition) {
                        // 未超出旧范围且有交集情况
                        if (lastPosition > preLastPosition) {
                            exposure(preLastPosition + 1, lastPosition)
                        }
                    } else {
                        // 未超出旧范围且无交集情况
                        exposure(firstPosition, lastPosition)
                    }
                }
            }

            // Stored even when nothing new was exposed, so the next pass compares against this
            // range.
            preFirstPosition = firstPosition
            preLastPosition = lastPosition

        } catch (e: Exception) {
        }
    }

    /**
     * Only holders that findViewHolderForAdapterPosition returns and that implement IExposure are
     * notified; others in the range are skipped.
     */
    fun exposure(fromPos: Int, toPos: Int) {
        if (fromPos > toPos || fromPos == -1 || toPos == -1 || fromPos > toPos) {
            return
        }
        for (item in fromPos..toPos) {
            (findViewHolderForAdapterPosition(item) as? IExposure)?.exposure()
        }
    }

}
