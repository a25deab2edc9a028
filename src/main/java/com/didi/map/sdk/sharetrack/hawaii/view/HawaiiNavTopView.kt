/*
 * Wraps a NavCommonTopView child, forwarding destination, collapse, top mode, camera, tilt and
 * road-blink calls to it, and adds its own next-next turn panel, lane panel, GPS hint and a layout
 * below the card. The below layout is recomputed whenever camera mode, tilt or the view state
 * reported by the inner view changes, and shows only for one combination of the three. The
 * next-next panel caches the last turn code drawn, with 0 meaning none.
 */
package com.didi.map.sdk.sharetrack.hawaii.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.didi.map.sdk.nav.car.CameraMode
import com.didi.map.sdk.sharetrack.entity.IntersectionInfo
import com.didi.map.sdk.sharetrack.external.view.NavCommonTopView
import com.didi.map.sdk.sharetrack.external.view.NavSubView
import com.didi.map.sdk.sharetrack.external.view.ViewStateListener
import com.didi.map.sdk.sharetrack.hawaii.NaviDataConverter
import com.didiglobal.driver.au.R

/**
 * 顶部导航卡片，在NavCommonTopView的基础上展示下下个转向、车道线和GPS提示
 */
class HawaiiNavTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : RelativeLayout(context, attrs, defStyleAttr), NavSubView {

    private val turnArrowPrefix = "mapkit_turn_arrow_"
    /**
     * Last next-next code drawn; 0 means none, and both lane events and non-positive codes reset
     * it.
     */
    private var intersection = 0
    /**
     * -1 until the inner view reports its first state through the listener.
     */
    private var viewState = -1
    private var hasTilt = false
    /**
     * Starting at NORTH_UP keeps the below layout hidden until another mode arrives.
     */
    private var cameraMode: CameraMode? = CameraMode.NORTH_UP

    init {
        inflate(context, R.layout.mapkit_layout_hawaii_topcard_revision, this)
    }

    override fun onNavVisibilityChanged(visible: Boolean) { }

    override fun getMainView(): View = this

    override fun setSkinMode(mode: Int) {
        visibility = mode
    }

    override fun setDestination(destination: String?) {
        findViewById<NavCommonTopView>(R.id.hawaii_top_view).setDestination(destination)
    }

    override fun setCollapsed(isCollapsed: Boolean) {
        findViewById<NavCommonTopView>(R.id.hawaii_top_view).setCollapsed(isCollapsed)
    }

    override fun expandTop() {
        findViewById<NavCommonTopView>(R.id.hawaii_top_view).expandTop()
    }

    override fun collapseTop() {
        findViewById<NavCommonTopView>(R.id.hawaii_top_view).collapseTop()
    }

    override fun onEvent(turnTipInfo: IntersectionInfo?) {
        findViewById<NavCommonTopView>(R.id.hawaii_top_view).onEvent(turnTipInfo)
        // A null info maps to 0, which hides the panel; unlike the card view, GPS and lane
        // visibility are not checked here.
        val intersection = turnTipInfo?.nextNextTurnType() ?: 0
        if (this.intersection != intersection &&
            intersection in 1..93) {
            findViewById<LinearLayout>(R.id.next_next_turn_layout).visibility = View.VISIBLE
            val fileName = StringBuilder(turnArrowPrefix).also { fileName -> fileName.append(intersection) }.toString()
            var file = fileName
            // Codes below 10 are zero-padded, e.g. 3 gives "mapkit_turn_arrow_03"; there is no try
            // here, so an exception from lookup or loading reaches the caller.
            if (intersection < 10) {
                file = StringBuilder("${turnArrowPrefix}0").also { fileName -> fileName.append(intersection) }.toString()
            }
            val resId = NaviDataConverter.instance.getDrawableId(context, file)
            val intersectionDrawable = ContextCompat.getDrawable(context, resId)
            findViewById<ImageView>(R.id.next_next_turn_indicate_image).setImageDrawable(intersectionDrawable)
            this.intersection = intersection
        }
        // Codes above 93 match neither branch, leaving panel and cache unchanged.
        if (intersection <= 0) {
            findViewById<LinearLayout>(R.id.next_next_turn_layout).visibility = View.GONE
            this.intersection = 0
        }
    }

    override fun setChangeListener(l: ViewStateListener?) {
        // Each inner state passes through notifyViewState, so the below layout is updated before l
        // hears the state.
        findViewById<NavCommonTopView>(R.id.hawaii_top_view).setChangeListener { state ->
            notifyViewState(this, l, state)
        }
    }

    private fun notifyViewState(
        topCardView: HawaiiNavTopView,
        l: ViewStateListener?,
        state: Int
    ) {
        // Only a changed state recomputes the layout, but l is notified on every state, repeats
        // included; a null l only updates the layout.
        if (topCardView.viewState != state) {
            topCardView.viewState = state
            topCardView.updateBelowLayout()
        }
        l?.onViewStateChange(state)
    }

    override fun setTopMode(topMode: Int) {
        findViewById<NavCommonTopView>(R.id.hawaii_top_view).setTopMode(topMode)
    }

    override fun setCameraMode(mode: CameraMode?) {
        // The inner view gets every mode, even an unchanged one; only this view's own layout work
        // is skipped.
        findViewById<NavCommonTopView>(R.id.hawaii_top_view).setCameraMode(mode)
        if (cameraMode === mode) {
            return
        }
        cameraMode = mode
        updateBelowLayout()
    }

    override fun updateTilt(f: Float) {
        findViewById<NavCommonTopView>(R.id.hawaii_top_view).updateTilt(f)
        // Any non-zero tilt counts as tilted, and the layout updates only when the flag flips: 0
        // to 15 relayouts, 15 to 30 does not.
        val tilted = f != 0f
        if (tilted != hasTilt) {
            hasTilt = tilted
            updateBelowLayout()
        }
    }

    override fun showRoadBlink() {
        findViewById<NavCommonTopView>(R.id.hawaii_top_view).onNavShown()
    }

    override fun hideRoadBlink() {
        findViewById<NavCommonTopView>(R.id.hawaii_top_view).clearRoadBlink()
    }

    override fun setSkinState(state: Int) {
        // The next-next cache is kept when its panel is hidden, so a later event with the same
        // code does not bring the panel back.
        if (state == 1) {
            findViewById<LinearLayout>(R.id.gps_layout).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.lane_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.next_next_turn_layout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.gps_layout).visibility = View.GONE
        }
    }

    override fun onLaneEvent(bitmap: Bitmap?, type: Int) {
        // Type 2 hides lanes; types 0 and 1 show them, hide next-next and reset its cache; a null
        // bitmap keeps the old lane image.
        if (type == 2) {
            findViewById<FrameLayout>(R.id.lane_layout).visibility = View.GONE
        } else if (type == 0
            || type == 1) {
            findViewById<LinearLayout>(R.id.next_next_turn_layout).visibility = View.GONE
            intersection = 0
            findViewById<FrameLayout>(R.id.lane_layout).visibility = View.VISIBLE
            bitmap?.let {
                findViewById<ImageView>(R.id.lane_img).setImageBitmap(it)
            }
        }
    }

    // 非北朝上、无倾斜且处于状态1时才显示下方布局
    private fun updateBelowLayout() {
        // Visible only when all three hold, e.g. a non-NORTH_UP mode, tilt 0 and state 1; any tilt
        // or other state hides it.
        if ((cameraMode != CameraMode.NORTH_UP) && !hasTilt && (viewState == 1)) {
            findViewById<FrameLayout>(R.id.map_nav_top_below_layout).visibility = View.VISIBLE
        } else {
            findViewById<FrameLayout>(R.id.map_nav_top_below_layout).visibility = View.GONE
        }
    }
}
