/*
 * Renders a navigation card with road name, main turn icon, remaining distance, lane image, a
 * next-next turn panel and a GPS hint. Each setter caches the last value it drew, so repeated
 * updates with the same value do no view work. The GPS hint and the lane panel take priority over
 * the next-next panel: while either is visible, next-next updates are skipped, and showing lanes
 * hides that panel. showRoadBlink swaps the road name, distance and icon for a spinning loader.
 * hideRoadBlink clears them all and resets every cache so the next values redraw, and the isXShown
 * checks count the loader as shown.
 */
package com.didi.map.sdk.sharetrack.hawaii.view

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.didi.map.sdk.sharetrack.log.ShareTrackLogger
import com.didi.map.sdk.sharetrack.external.view.NavStateChecker
import com.didi.map.sdk.sharetrack.external.view.NavSubView
import com.didi.map.sdk.sharetrack.hawaii.NaviDataConverter
import com.didiglobal.driver.au.R
import com.global.didi.elvish.CurrencyFormatter
import com.global.didi.elvish.DistanceStyle

/**
 * 导航卡片，展示路名、转向图标、剩余距离、车道线和GPS提示
 */
class HawaiiNavCardView : RelativeLayout, NavSubView, NavStateChecker {

    private val TAG = "HawaiiNavCardView"
    /**
     * Last road name applied; showRoadBlink sets it to null and hideRoadBlink to "" so the next
     * real name always differs and is drawn.
     */
    private var roadName: String? = null
    private val turnArrowPrefix = "mapkit_turn_arrow_"
    /**
     * Last main turn code drawn, -1 meaning none; reset by onSkinShown and hideRoadBlink so the
     * same code loads its icon again.
     */
    private var intersection = -1
    private var nextNextIntersection = -1
    /**
     * Starts at -1 so the first non-negative distance, including 0, is always drawn.
     */
    private var leftDistance = -1
    /**
     * Chooses the night or day background in getBgResId; set from onNavVisibilityChanged.
     */
    private var nightMode = false

    constructor(context: Context) : super(context) {
        // Inflate must come before applyBackground, which looks up child layouts by id and would
        // fail on views that do not exist yet.
        LayoutInflater.from(context).inflate(R.layout.mapkit_layout_hawaii_navcard, this)
        applyBackground()
    }

    override fun getMainView(): View {
        return this
    }

    override fun setSkinMode(mode: Int) {
        // The mode is used directly as View visibility, so callers must pass VISIBLE, INVISIBLE or
        // GONE.
        visibility = mode
    }

    override fun onSkinShown() {
        // Only the two turn caches are reset here, not distance or road name, so turn icons redraw
        // on the next update even if the codes repeat.
        intersection = -1
        nextNextIntersection = -1
        findViewById<LinearLayout>(R.id.share_track_gps_layout).visibility = View.INVISIBLE
        findViewById<RelativeLayout>(R.id.share_track_lane_layout).visibility = View.INVISIBLE
        findViewById<RelativeLayout>(R.id.share_track_next_next_turn_layout).visibility = View.INVISIBLE
    }

    override fun setRoadName(roadName: String?) {
        // Null or empty names show a placeholder; other names are written only when they differ
        // from the cached one, and the cache is updated in both cases.
        if (TextUtils.isEmpty(roadName)) {
            findViewById<AppCompatTextView>(R.id.share_track_road_name_txt).text = context.getText(R.string.GDriver_SelfBuiltNavigation_Anonymous_Road_RrFY)
        } else if (!TextUtils.equals(this.roadName, roadName)) {
            findViewById<AppCompatTextView>(R.id.share_track_road_name_txt).text = roadName
        }
        this.roadName = roadName
    }

    override fun setSkinState(state: Int) {
        // State 1 shows the GPS hint and hides lanes and next-next; any other state only hides the
        // hint and leaves the other two panels as they were.
        if (state == 1) {
            findViewById<LinearLayout>(R.id.share_track_gps_layout).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.share_track_lane_layout).visibility = View.INVISIBLE
            findViewById<RelativeLayout>(R.id.share_track_next_next_turn_layout).visibility = View.INVISIBLE
        } else {
            findViewById<LinearLayout>(R.id.share_track_gps_layout).visibility = View.INVISIBLE
        }
    }

    override fun setNextIntersection(intersection: Int, nextNextIntersection: Int) {
        ShareTrackLogger.log(TAG, "intersection = $intersection")
        try {
            // Out-of-range or unchanged codes leave the current icon as it is.
            if (intersection in 1..93
                && this.intersection != intersection
            ) {
                val fileName = StringBuilder(turnArrowPrefix).also { fileName -> fileName.append(intersection) }.toString()
                var file = fileName
                // Codes below 10 are zero-padded, e.g. 7 gives "mapkit_turn_arrow_07" while 25
                // gives "mapkit_turn_arrow_25".
                if (intersection < 10) {
                    file = StringBuilder("${turnArrowPrefix}0").also { it.append(intersection) }.toString()
                }
                // If the lookup or the drawable load throws, the catch below logs it and the cache
                // is not updated, so the same code is tried again on the next call.
                val resId = NaviDataConverter.instance.getDrawableId(context, file)
                val intersectionDrawable = ContextCompat.getDrawable(context, resId)
                // A real icon arriving stops and hides the loading spinner started by
                // showRoadBlink.
                findViewById<ImageView>(R.id.share_track_road_loading_img).clearAnimation()
                findViewById<ImageView>(R.id.share_track_road_loading_img).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.share_track_road_indicate_img).setImageDrawable(intersectionDrawable)
                findViewById<ImageView>(R.id.share_track_road_indicate_img).visibility = View.VISIBLE
                this.intersection = intersection
            }
            // While the GPS hint or lane panel is visible, the next-next panel is left untouched,
            // not even hidden for codes <= 0, and its cache keeps its old value.
            if (findViewById<LinearLayout>(R.id.share_track_gps_layout).visibility == View.VISIBLE ||
                findViewById<RelativeLayout>(R.id.share_track_lane_layout).visibility == View.VISIBLE ) {
                return
            }
            // Same range check and zero-padding as the main icon; the panel is made visible before
            // its icon loads.
            if (this.nextNextIntersection != nextNextIntersection &&
                nextNextIntersection in 1..93
            ) {
                findViewById<RelativeLayout>(R.id.share_track_next_next_turn_layout).visibility = View.VISIBLE
                val fileName = StringBuilder(turnArrowPrefix).also { it.append(nextNextIntersection) }.toString()
                var file = fileName
                if (nextNextIntersection < 10) {
                    file = StringBuilder("${turnArrowPrefix}0").also { it.append(nextNextIntersection) }.toString()
                }
                val resId = NaviDataConverter.instance.getDrawableId(context, file)
                val nextNextDrawable = context.resources.getDrawable(resId)
                findViewById<ImageView>(R.id.share_track_next_next_turn_indicate_image).setImageDrawable(nextNextDrawable)
                this.nextNextIntersection = nextNextIntersection
            }
            // Codes <= 0 hide the panel and reset the cache; codes above 93 match neither branch
            // and leave the panel unchanged.
            if (nextNextIntersection <= 0) {
                findViewById<RelativeLayout>(R.id.share_track_next_next_turn_layout).visibility = View.INVISIBLE
                this.nextNextIntersection = -1
                ShareTrackLogger.log(TAG, "next next invisible due to intersection <= 0")
            }
        } catch (e: Exception) {
            ShareTrackLogger.log(TAG, "intersection cannot find resources Exception = $e")
        }
    }

    override fun setLeftDistance(eda: Int) {
        // Negative and unchanged distances both return here, under the same log text.
        if (eda < 0 || leftDistance == eda) {
            ShareTrackLogger.log(TAG, "eda is negative, distance = $eda")
            return
        }
        // Style and precision depend on size: 12345 uses KM with 0 decimals, 2500 uses KM with 1
        // decimal, 800 uses M; element 0 of the result is shown as the number and element 1 as the
        // unit.
        val output = if (eda >= 10 * 1000) {
            CurrencyFormatter.DistanceFormatter.getInstance().formatDistance(eda, DistanceStyle.KM, 0)
        } else if (eda >= 1000) {
            CurrencyFormatter.DistanceFormatter.getInstance().formatDistance(eda, DistanceStyle.KM, 1)
        } else {
            CurrencyFormatter.DistanceFormatter.getInstance().formatDistance(eda, DistanceStyle.M, 0)
        }
        // A failure reading the result is swallowed, yet leftDistance is still stored, so that
        // distance is not retried until it changes.
        try {
            val disKm = output[0]
            val disKmKm = output[1]
            findViewById<TextView>(R.id.share_track_road_indicate_txt).text = disKm
            findViewById<TextView>(R.id.share_track_road_indicate_txt_unit).text = disKmKm
        } catch (t: Throwable) { }
        leftDistance = eda
    }

    override fun onLaneEvent(bitmap: Bitmap?, type: Int) {
        // GPS hint visible means lane events are ignored entirely.
        if (findViewById<LinearLayout>(R.id.share_track_gps_layout).visibility == View.VISIBLE) {
            return
        }
        // Type 2 hides the lane panel; types 0 and 1 show it and hide the next-next panel, and
        // other types do nothing.
        if (type == 2) {
            findViewById<RelativeLayout>(R.id.share_track_lane_layout).visibility = View.INVISIBLE
        } else if (type == 0 || type == 1) {
            findViewById<RelativeLayout>(R.id.share_track_next_next_turn_layout).visibility = View.INVISIBLE
            // Clearing the cache lets the next-next icon reload once the lane panel is hidden
            // again.
            nextNextIntersection = -1
            findViewById<RelativeLayout>(R.id.share_track_lane_layout).visibility = View.VISIBLE
            // A null bitmap keeps whatever lane image was shown before.
            bitmap?.let {
                findViewById<ImageView>(R.id.share_track_lane_img).setImageBitmap(it)
            }
        }
    }

    override fun showRoadBlink() {
        // A visible loader means the spinner is already running, so it is neither restarted nor
        // reset.
        if (findViewById<ImageView>(R.id.share_track_road_loading_img).visibility == View.VISIBLE) {
            return
        }
        findViewById<ImageView>(R.id.share_track_road_loading_img).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.share_track_road_name_txt).text = context.getString(R.string.GDriver_SelfBuiltNavigation_Load_vKQe)
        // Cleared so that any name from a later setRoadName replaces the loading text.
        roadName = null
        findViewById<TextView>(R.id.share_track_road_indicate_txt).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.share_track_road_indicate_txt_unit).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.share_track_road_indicate_img).visibility = View.INVISIBLE

        // Spins about its own centre until setNextIntersection or hideRoadBlink clears the
        // animation.
        val progress = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 500 // 500ms循环一次
            repeatCount = Animation.INFINITE // 无限循环
            fillAfter = true // 动画结束时，保持转过的角度
        }
        findViewById<ImageView>(R.id.share_track_road_loading_img).startAnimation(progress)
    }

    override fun hideRoadBlink() {
        // Clears every field and cache the card draws, so all following updates redraw even if
        // they equal earlier values; the loader goes GONE rather than INVISIBLE.
        findViewById<AppCompatTextView>(R.id.share_track_road_name_txt).text = ""
        roadName = ""
        findViewById<TextView>(R.id.share_track_road_indicate_txt).text = ""
        findViewById<TextView>(R.id.share_track_road_indicate_txt_unit).text = ""
        leftDistance = -1
        findViewById<ImageView>(R.id.share_track_road_indicate_img).setImageBitmap(null)
        intersection = -1
        nextNextIntersection = -1
        findViewById<ImageView>(R.id.share_track_road_loading_img).clearAnimation()
        findViewById<ImageView>(R.id.share_track_road_loading_img).visibility = View.GONE
        findViewById<TextView>(R.id.share_track_road_indicate_txt).visibility = View.VISIBLE
        findViewById<TextView>(R.id.share_track_road_indicate_txt_unit).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.share_track_road_indicate_img).visibility = View.VISIBLE
    }

    override fun isRoadNameShown(): Boolean {
        val imgLoading = findViewById<ImageView>(R.id.share_track_road_loading_img)
        // In each isXShown check a visible loader counts as shown, since it stands in for road
        // name, distance and icon.
        if (imgLoading?.visibility == View.VISIBLE) {
            return true
        }
        return isTextVisible(findViewById<AppCompatTextView>(R.id.share_track_road_name_txt))
    }

    override fun isDistanceShown(): Boolean {
        val imgLoading = findViewById<ImageView>(R.id.share_track_road_loading_img)
        if (imgLoading?.visibility == View.VISIBLE) {
            return true
        }
        val txt = isTextVisible(findViewById<TextView>(R.id.share_track_road_indicate_txt))
        val txtUnit = isTextVisible(findViewById<TextView>(R.id.share_track_road_indicate_txt_unit))
        return txt && txtUnit
    }

    override fun isTurnIconShown(): Boolean {
        val imgLoading = findViewById<ImageView>(R.id.share_track_road_loading_img)
        if (imgLoading?.visibility == View.VISIBLE) {
            return true
        }
        val img = findViewById<ImageView>(R.id.share_track_road_indicate_img)
        if (img?.visibility != View.VISIBLE) {
            return false
        }
        // A visible icon with no drawable, as right after hideRoadBlink sets a null bitmap, counts
        // as not shown.
        return img.drawable?.let { true } ?: false
    }

    /**
     * 文本控件是否可见且有内容
     * @return true: 可见 false: 不可见
     */
    private fun isTextVisible(text: TextView?): Boolean {
        // Only the view's own visibility is read, not its parents', so a hidden card still reports
        // its text as visible.
        if (text?.visibility != View.VISIBLE) {
            return false
        }
        if (TextUtils.isEmpty(text.text)) {
            return false
        }
        if (text.alpha == 0f) {
            return false
        }
        return text.textSize != 0f
    }

    override fun onNavVisibilityChanged(visible: Boolean) {
        // The visible flag maps straight to nightMode: true selects the night background.
        nightMode = visible
        applyBackground()
    }

    private fun applyBackground() {
        // The same background is applied to three panels, at construction and on each visibility
        // change; the lane panel is not included.
        findViewById<RelativeLayout>(R.id.share_track_road_indicate_layout).setBackgroundResource(getBgResId())
        findViewById<RelativeLayout>(R.id.share_track_next_next_turn_layout).setBackgroundResource(getBgResId())
        findViewById<LinearLayout>(R.id.share_track_gps_layout).setBackgroundResource(getBgResId())
    }

    private fun getBgResId() = if (nightMode) R.drawable.share_track_bg_navcard_night else R.drawable.share_track_bg_navcard
}
