/*
 * A custom View that draws a vertical traffic-status bar with a car icon, and almost every entry
 * point does nothing unless ApolloFlags.isHawaiiRoadStatusBarEnabled is true. setTrafficSegments,
 * setCarRatio and setSignalAvailable only store state and post a redraw while the view is VISIBLE.
 * onLayout does the real work: it sizes the bar and rebuilds two offscreen bitmaps, a white
 * shadowed background and the coloured segments with the passed part on top. It also lays out
 * segment rects and computes the car position. onDraw only composites these cached bitmaps and the
 * car icon, so a new ratio shows up only after the next layout.
 */
package com.didi.map.sdk.sharetrack.external.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.didi.map.common.apollo.ApolloFlags
import com.didi.map.common.utils.DisplayUtils2
import com.didi.map.sdk.sharetrack.common.SharetrackCommon
import com.didi.map.sdk.sharetrack.entity.TrafficSegment
import com.didi.map.sdk.sharetrack.log.ShareTrackLogger
import com.didi.map.sdk.sharetrack.util.HawaiiRevisionHelper
import com.didiglobal.driver.au.R
import kotlin.math.max
import kotlin.math.min

class TrafficStatusBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ITrafficStatusBarView {

    private val logTag = "TrafficStatusBarView"

    private val trafficPaint = Paint()
    private val overlayPaint = Paint()
    private val fillPaint = Paint()

    private val trafficRect = RectF()
    private val innerRect = RectF()
    private val fillRect = RectF()

    /**
     * Pixel sizes are resolved once at construction; they fall back to 0 when there is no context.
     */
    private val cornerRadius: Float = dpToPx(10f)
    private val paddingPx: Int = dpToPxInt(3f)
    private val shadowRadius: Float = dpToPx(10f)

    /**
     * Maps status codes 0 to 4 and -1 (the passed part of the route) to colours loaded in init.
     */
    private val statusColors = HashMap<Int, Int>()
    private val segments = ArrayList<TrafficSegment>()

    /**
     * onLayout always sets this to defaultWidth (48dp), whatever width the layout gives the view.
     */
    private var barWidth = 0 // 宽度默认
    private var barHeight = 0

    private val defaultWidth = dpToPxInt(48f)

    /**
     * A value of -1 means not yet computed. onLayout sets it to validHeight on the first valid
     * layout in non-revision mode, and hide resets it to -1.
     */
    private var fillHeight = -1f
    private var trafficBitmap: Bitmap? = null
    private var trafficCanvas: Canvas? = null
    private var overlayBitmap: Bitmap? = null
    private var overlayCanvas: Canvas? = null
    private val carSizeDp = 30f
    private var carX = 0f
    private var carY = 0f
    private var hasSignal: Boolean = true
    private var carDayBitmap: Bitmap? = null
    private var carNightBitmap: Bitmap? = null
    private var carNoSignalBitmap: Bitmap? = null
    private var nightMode: Boolean = false
    private var dataReady: Boolean = false
    /**
     * Progress along the route; the top of the passed part sits at fillHeight * (1 - carRatio)
     * from the inner top. onLayout clamps it to [0.005, 0.995].
     */
    private var carRatio: Float = 0f
    /**
     * Only used in revision mode, where release accumulates it and onLayout derives fillHeight
     * from it.
     */
    private var smoothedCarRatio = 0f

    private val marginPx = dpToPx(16f)

    // 路况条有效高度(px)，去掉上下的外边距和内边距
    private var validHeight: Float = 0f

    init {
        initStatusColors()
        carDayBitmap = BitmapFactory.decodeResource(resources, R.drawable.map_traffic_bar_car_day)
        carNoSignalBitmap =
                BitmapFactory.decodeResource(resources, R.drawable.map_traffic_bar_car_nosignal)
        carNightBitmap =
                BitmapFactory.decodeResource(resources, R.drawable.map_traffic_bar_car_night)
    }

    /**
     * The -1 entry gives the colour for the passed part, which drawOverlay paints last.
     */
    private fun initStatusColors() {
        resources?.let {
            statusColors[0] =
                    it.getColor(R.color.maprouter_road_status_none)
            statusColors[1] =
                    it.getColor(R.color.maprouter_road_status_smooth)
            statusColors[2] =
                    it.getColor(R.color.maprouter_road_status_slow)
            statusColors[3] =
                    it.getColor(R.color.maprouter_road_status_crowded)
            statusColors[4] =
                    it.getColor(R.color.maprouter_road_status_very_crowded)
            statusColors[-1] =
                    it.getColor(R.color.maprouter_road_status_passed)
        }
    }

    /**
     * Unknown status codes fall back to the "none" colour, the same one used for code 0.
     */
    private fun getStatusColor(status: Int): Int {
        return if (statusColors.containsKey(status)) {
            statusColors[status]!!
        } else {
            resources?.getColor(R.color.maprouter_road_status_none)!!
        }
    }

    private fun dpToPxInt(dp: Float): Int {
        return context?.let { DisplayUtils2.dp2px(it, dp) } ?: 0
    }

    private fun dpToPx(dp: Float): Float {
        return context?.let { DisplayUtils2.dp2px(it, dp).toFloat() } ?: 0f
    }

    // region NavPanel 接口实现
    fun show2() {
        if (!ApolloFlags.isHawaiiRoadStatusBarEnabled()) {
            return
        }
        if (segments.size <= 0) {
            ShareTrackLogger.log(logTag, "try show but data empty")
            return
        }
        visibility = VISIBLE
    }

    /**
     * When the flag is on, this sets visibility to GONE. While not VISIBLE, setCarRatio drops
     * updates, and setTrafficSegments and setSignalAvailable store data without redrawing.
     */
    override fun show() {
        if (!ApolloFlags.isHawaiiRoadStatusBarEnabled()) {
            return
        }
        visibility = GONE
    }

    /**
     * Resets progress and signal state. Because fillHeight becomes -1, the next non-revision
     * onLayout sets it back to the full validHeight.
     */
    override fun hide() {
        if (!ApolloFlags.isHawaiiRoadStatusBarEnabled()) {
            return
        }
        ShareTrackLogger.log(logTag, "destroy")
        fillHeight = -1f
        carRatio = 0f
        smoothedCarRatio = 0f
        carY = 0f
        hasSignal = true
    }

    /**
     * Revision mode: smoothed += (1 - smoothed) * carRatio, e.g. 0.2 with ratio 0.5 gives 0.2 +
     * 0.8 * 0.5 = 0.6. Otherwise, fillHeight is scaled by (1 - carRatio) once a layout has run,
     * e.g. 400 with ratio 0.25 gives 300. Neither branch redraws; the next onLayout uses the new
     * value.
     */
    override fun release() {
        if (!ApolloFlags.isHawaiiRoadStatusBarEnabled()) {
            return
        }
        ShareTrackLogger.log(logTag, "traffic data update, valid height: $validHeight,car ratio: $carRatio")
        if (HawaiiRevisionHelper.getInstance().isRevision) {
            smoothedCarRatio += (1 - smoothedCarRatio) * carRatio
        } else {
            if (validHeight > 0f) {
                if (fillHeight > 0) {
                    fillHeight *= (1 - carRatio)
                }
            }
        }
    }
    // endregion

    /**
     * 设置车辆在路况条上的位置比例
     */
    override fun setCarRatio(ratio: Float) {
        if (!ApolloFlags.isHawaiiRoadStatusBarEnabled()) {
            return
        }
        // Ratios that arrive while the view is hidden are dropped rather than stored for later.
        if (visibility != VISIBLE) {
            ShareTrackLogger.log(logTag, "not update not visible")
            return
        }
        ShareTrackLogger.log(logTag, "car ratio is: $ratio")
        this.carRatio = ratio
        postInvalidate()
    }

    // region: 路况线 适配
    /**
     * 设置路况Segment信息
     */
    override fun setTrafficSegments(result: List<TrafficSegment>?) {
        if (!ApolloFlags.isHawaiiRoadStatusBarEnabled()) {
            return
        }
        // A null or empty list keeps the previous segments. dataReady is false only while the list
        // is being replaced.
        if (result?.isNotEmpty() == true) {
            dataReady = false
            segments.clear()
            segments.addAll(result)
            dataReady = true
            if (visibility != VISIBLE) {
                return  // 仅看不见时才不draw
            }
            postInvalidate()
        }
    }

    override fun setSignalAvailable(available: Boolean) {
        if (!ApolloFlags.isHawaiiRoadStatusBarEnabled()) {
            return
        }
        hasSignal = available
        if (visibility != VISIBLE) return  // 仅看不见时才不draw
        postInvalidate()
    }
    // endregion

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (!ApolloFlags.isHawaiiRoadStatusBarEnabled()) {
            return
        }
        // Layout stops early on a zero height, so the bitmaps and positions from the last valid
        // layout stay in use.
        barWidth = defaultWidth
        val layoutHeight = bottom - top
        if (barWidth <= 0 || layoutHeight <= 0) {
            return
        }
        // In revision mode every layout height is taken; otherwise only the first valid height is
        // kept, even if the view is resized later.
        if (HawaiiRevisionHelper.getInstance().isRevision) {
            barHeight = layoutHeight
        } else if (barHeight <= 0) {
            // 非改版时只取第一次有效的高度
            barHeight = layoutHeight
        }
        // This Kotlin operator form calls RectF.set(left, top, right, bottom), insetting the
        // background by marginPx on every side.
        trafficRect[marginPx, marginPx, barWidth - marginPx] = barHeight - marginPx
        // The old bitmap is recycled before a new one the size of the bar replaces it.
        if (trafficBitmap?.isRecycled == false) {
            trafficBitmap?.recycle()
        }
        //opt: create Bitmap
        try {
            // If allocation fails, layout stops here, so validHeight, fillHeight, the overlay and
            // the car position keep their previous values.
            trafficBitmap = Bitmap.createBitmap(barWidth, barHeight, Bitmap.Config.ARGB_8888)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        trafficCanvas = Canvas(trafficBitmap!!)
        drawTrafficBackground()

        if (overlayBitmap?.isRecycled == false) {
            overlayBitmap?.recycle()
        }
        // This is the height between the inner edges. For example, at 3x density with barHeight
        // 400, margin 48 and padding 9, it is 400 - 2 * 57 = 286.
        validHeight = barHeight - 2f * (marginPx + paddingPx)
        if (HawaiiRevisionHelper.getInstance().isRevision) {
            fillHeight = validHeight * (1 - smoothedCarRatio)
        } else if (fillHeight < 0f) {
            fillHeight = validHeight
        }

        try {
            overlayBitmap = Bitmap.createBitmap(barWidth, barHeight, Bitmap.Config.ARGB_8888)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        overlayCanvas = Canvas(overlayBitmap!!)
        innerRect.set(
            paddingPx + marginPx, paddingPx + marginPx,
            barWidth - paddingPx - marginPx, barHeight - paddingPx - marginPx
        )
        // The passed part runs from the car position down to the inner bottom, using carRatio
        // before it is clamped below. For example, fillHeight 286 and ratio 0.25 give a top of
        // 214.5 + 57 = 271.5.
        fillRect.set(
            paddingPx + marginPx, fillHeight * (1.0f - carRatio) + marginPx + paddingPx,
            barWidth - marginPx - paddingPx, barHeight - marginPx - paddingPx
        )

        // Rects are computed only when the first segment has none, so segments that already carry
        // rects keep positions based on an earlier fillHeight.
        if (segments.size > 0 && segments[0].getRect() == null) {
            layoutSegments()
        }

        drawOverlay()

        fun adjustRatio(ratio: Float): Float = max(min(ratio, 0.995f), 0.005f)
        // Centres the 30dp icon horizontally: barWidth / 2 minus 15dp.
        carX = -dpToPx((carSizeDp / 2)) + barWidth / 2
        carRatio = adjustRatio(carRatio)
        // The icon's top edge is placed 15dp above the top of the passed part, so its centre lies
        // on that boundary.
        carY = fillHeight.toFloat() * (1.0f - carRatio) - dpToPx(
            (carSizeDp / 2)
        ) + paddingPx + marginPx
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (!ApolloFlags.isHawaiiRoadStatusBarEnabled()) {
            return
        }
        // Nothing is drawn until a layout has set both dimensions. The background goes first, then
        // the segment overlay, then the car on top.
        if (barWidth > 0 && barHeight > 0) {
            SharetrackCommon.run {
                trafficBitmap?.apply {
                    canvas?.drawBitmap(this, 0f, 0f, trafficPaint)
                }
            }
            SharetrackCommon.run {
                overlayBitmap?.apply {
                    canvas?.drawBitmap(this, 0f, 0f, overlayPaint)
                }
            }

            drawCarIcon(canvas)
        }
    }

    /**
     * 绘制背景
     */
    private fun drawTrafficBackground() {
        // The canvas is cleared with CLEAR, then the white rounded rect is drawn with a shadow
        // offset 0 so the shadow surrounds it. Clearing the shadow afterwards keeps onDraw's
        // bitmap draw with trafficPaint free of shadow.
        SharetrackCommon.run {
            // 阴影
            trafficCanvas?.run {
                trafficPaint.apply {
                    // 清除掉canvas
                    isAntiAlias = true
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                    trafficCanvas?.drawPaint(this)
                    xfermode = null
                    // 设置背景
                    color = resources.getColor(R.color.maprouter_common_white)
                    // 设置阴影属性，偏移为0，阴影围绕原图形。
                    setShadowLayer(
                        shadowRadius, 0f, 0f,
                        resources.getColor(R.color.maprouter_road_status_shadow)
                    )
                    // 绘制白色圆角背景
                    trafficCanvas?.drawRoundRect(
                        trafficRect, cornerRadius, cornerRadius, this
                    )
                    clearShadowLayer()
                }
            }
        }
    }

    /**
     * 绘制线段
     */
    private fun drawOverlay() {
        // With no segments, the overlay bitmap keeps whatever it held before, or stays empty.
        if (segments.size <= 0) return

        overlayPaint.apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            overlayCanvas?.drawColor(Color.TRANSPARENT)
            // The CLEAR pass erases the previous overlay; drawColor with TRANSPARENT in the
            // default mode leaves existing pixels unchanged.
            overlayCanvas?.drawPaint(this)
            xfermode = null
        }

        overlayPaint.apply {  // 底色
            isAntiAlias = true
            color = getStatusColor(0)
            overlayCanvas?.drawRoundRect(
                innerRect,
                cornerRadius, cornerRadius, overlayPaint
            )
        }

        overlayPaint.apply {
            // SRC_ATOP paints only over pixels already drawn, so segment rects and the passed part
            // are clipped to the rounded base shape.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
            segments.forEach {
                it.getRect()?.let { rect ->
                    color = getStatusColor(it.getStatus())
                    overlayCanvas?.drawRect(rect, this)
                }
            }
        }

        // 已经走过的路况板，覆盖在上面
        fillPaint.apply {
            color = getStatusColor(-1)
            this.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
            overlayCanvas?.drawRect(fillRect, this)
        }
        // The xfermodes are reset so onDraw composites the bitmaps in the default mode.
        overlayPaint.xfermode = null
        fillPaint.xfermode = null
    }

    /**
     * The no-signal icon takes priority over the day and night icons; any Throwable while drawing
     * is swallowed.
     */
    private fun drawCarIcon(canvas: Canvas?) {
        try {
            if (hasSignal) {
                if (nightMode) {
                    carNightBitmap?.let {
                        canvas?.drawBitmap(it, carX, carY, null)
                    }
                } else {
                    carDayBitmap?.let {
                        canvas?.drawBitmap(it, carX, carY, null)
                    }
                }
            } else {
                carNoSignalBitmap?.let {
                    canvas?.drawBitmap(it, carX, carY, null)
                }
            }
        } catch (err: Throwable) {
        }
    }

    fun setNightMode(nightMode: Boolean) {
        this.nightMode = nightMode
        // invalidate, unlike postInvalidate elsewhere, must be called on the UI thread.
        invalidate()
    }

    /**
     * 计算每个线段的绘制区域
     */
    private fun layoutSegments() {
        // Ratios are measured from the bottom, so endRatio gives the top edge. For example, with
        // fillHeight 286 and padding plus margin 57, start 0.2 and end 0.5 give top 143 + 57 = 200
        // and bottom 228.8 + 57 = 285.8.
        if (segments.size < 1) return
        for (index in 0 until segments.size) {
            val it: TrafficSegment = segments[index]
            val newRect = RectF(
                paddingPx + marginPx,
                (fillHeight * (1.0 - it.getEndRatio()) + marginPx + paddingPx).toFloat(),
                barWidth - marginPx - paddingPx,
                (fillHeight * (1.0 - it.getStartRatio()) + marginPx + paddingPx).toFloat()
            )
            it.setRect(newRect)
        }
    }

}
