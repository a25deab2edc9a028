/*
 * Shows a turn-by-turn panel with a turn arrow picture, the remaining distance split into number
 * and unit, and the next road name. Callers push data through the RoadInfoView overrides and
 * setNextRoadName. The cached fields intersectionId, leftDistance and roadName let a repeated
 * value skip the redraw. showRoadBlink switches to a loading state, with a spinning image that
 * hides the distance and the arrow. hideRoadBlink clears all text, images and caches back to their
 * start values and makes the indicators visible again, so the next updates draw fresh.
 */
package com.didi.map.sdk.sharetrack.external.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.didi.map.sdk.sharetrack.log.ShareTrackLogger
import com.didi.map.sdk.sharetrack.util.DeviceUtil
import com.didiglobal.driver.au.R
import com.global.didi.elvish.DistanceStyle

class NavIntersectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle), RoadInfoView {

    private val logTag = "NavIntersectionView"
    private val arrowPrefix = "mapkit_turn_arrow_"
    /**
     * -1 means no arrow has been drawn, and drawn turn types are 1..93. -1 never matches one of
     * them, so the first valid type is always drawn.
     */
    private var intersectionId = -1
    private var subIntersection = -1
    /**
     * Last distance shown, in meters. -1 makes the next non-negative value get drawn.
     */
    private var leftDistance = -1
    private var roadName: String? = null

    init {
        inflate(context, R.layout.map_nav_common_intersection_layout, this)
    }

    override fun onNavVisibilityChanged(isVisible: Boolean) {
    }

    override fun setLeftDistance(eda: Int) {
        // A negative distance and a distance equal to the last one both take this branch, so the
        // text is rewritten only when a new non-negative value arrives.
        if (eda < 0 || leftDistance == eda) {
            ShareTrackLogger.log(logTag, "eda is negative, distance = $eda")
        } else {
            // Precision depends on the range. 12345 uses KM with 0 decimals, 2500 uses KM with 1
            // decimal, and 800 uses M with 0 decimals.
            val parts = if (eda >= 10000) {
                com.global.didi.elvish.Elvish.getInstance().distanceParts(eda.toDouble(), DistanceStyle.KM, 0)
            } else {
                if (eda >= 1000) {
                    com.global.didi.elvish.Elvish.getInstance().distanceParts(eda.toDouble(), DistanceStyle.KM, 1)
                } else {
                    com.global.didi.elvish.Elvish.getInstance().distanceParts(eda.toDouble(), DistanceStyle.M, 0)
                }
            }
            // parts is read as the value at index 0 and the unit at index 1. A throw here is
            // swallowed, and leftDistance is still stored below.
            try {
                val value = parts[0]
                val unit = parts[1]
                findViewById<TextView>(R.id.share_track_road_indicate_txt).text = value
                findViewById<TextView>(R.id.share_track_road_indicate_txt_unit).text = unit
            } catch (t: Throwable) {
                // empty
            }
            leftDistance = eda
        }
    }

    override fun setNextIntersection(turnType: Int, mainIdx: Int) {
        ShareTrackLogger.log(logTag, "intersection = $turnType")
        try {
            // Only a turn type in 1..93 that differs from the one shown is drawn.
            if (turnType != intersectionId && turnType in 1..93) {
                var intersectionPic = "$arrowPrefix$turnType"
                // Single-digit types are zero-padded so the name always has two digits. Type 7
                // gives mapkit_turn_arrow_07, and type 12 gives mapkit_turn_arrow_12.
                if (turnType < 10) {
                    intersectionPic = "$arrowPrefix" + "0" + turnType
                }
                // The drawable is found by name at runtime. An exception here goes to the catch
                // below, and since intersectionId is set last, it then keeps its old value.
                val resId = DeviceUtil.getDrawableResId(context, intersectionPic)
                val cd = ContextCompat.getDrawable(context, resId)
                // Stops the spinner started by showRoadBlink before the arrow replaces it.
                findViewById<ImageView>(R.id.share_track_road_loading_img).clearAnimation()
                findViewById<ImageView>(R.id.share_track_road_loading_img).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.share_track_road_indicate_img).setImageDrawable(cd)
                findViewById<ImageView>(R.id.share_track_road_indicate_img).visibility = View.VISIBLE
                intersectionId = turnType
            }
            // mainIdx is stored under the same 1..93 range, and nothing here draws it.
            if (mainIdx != subIntersection && mainIdx in 1..93) {
                subIntersection = mainIdx
            }
        } catch (e: Exception) {
            ShareTrackLogger.log(logTag, "intersection cannot find resources Exception = $e")
        }
    }

    fun setNextRoadName(name: String) {
        // An empty name shows the anonymous-road string, and a name equal to the cached roadName
        // is not rewritten. roadName is stored in every case, so an empty name also becomes the
        // cache.
        if (TextUtils.isEmpty(name)) {
            findViewById<AppCompatTextView>(R.id.share_track_road_name_txt).text = 
                context.getText(R.string.GDriver_SelfBuiltNavigation_Anonymous_Road_RrFY)
        } else if (!TextUtils.equals(roadName, name)) {
            findViewById<AppCompatTextView>(R.id.share_track_road_name_txt).text = name
        }
        roadName = name
    }

    override fun showRoadBlink() {
        // While the spinner is visible, a repeat call does nothing, so a second animation is never
        // stacked.
        if (findViewById<ImageView>(R.id.share_track_road_loading_img).visibility != View.VISIBLE) {
            findViewById<ImageView>(R.id.share_track_road_loading_img).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.share_track_road_name_txt).text = 
                context.getString(R.string.GDriver_SelfBuiltNavigation_Load_vKQe)
            
            findViewById<TextView>(R.id.share_track_road_indicate_txt).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.share_track_road_indicate_txt_unit).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.share_track_road_indicate_img).visibility = View.INVISIBLE
            
            // One full turn around the image's center every 500 ms, repeating until clearAnimation
            // runs in setNextIntersection or hideRoadBlink.
            val animation = RotateAnimation(
                0.0f,
                D_VALUE,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            animation.duration = 500L
            animation.repeatCount = Animation.INFINITE
            animation.fillAfter = true
            findViewById<ImageView>(R.id.share_track_road_loading_img).startAnimation(animation)
        }
    }

    override fun hideRoadBlink() {
        // Resets every cache to its start value. The next distance, arrow and road name are then
        // drawn even if they equal the ones shown before loading.
        findViewById<AppCompatTextView>(R.id.share_track_road_name_txt).text = ""
        roadName = ""
        findViewById<TextView>(R.id.share_track_road_indicate_txt).text = ""
        findViewById<TextView>(R.id.share_track_road_indicate_txt_unit).text = ""
        leftDistance = -1
        findViewById<ImageView>(R.id.share_track_road_indicate_img).setImageBitmap(null)
        intersectionId = -1
        subIntersection = -1
        findViewById<ImageView>(R.id.share_track_road_loading_img).clearAnimation()
        findViewById<ImageView>(R.id.share_track_road_loading_img).visibility = View.GONE
        
        findViewById<TextView>(R.id.share_track_road_indicate_txt).visibility = View.VISIBLE
        findViewById<TextView>(R.id.share_track_road_indicate_txt_unit).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.share_track_road_indicate_img).visibility = View.VISIBLE
    }

    companion object {
        /**
         * Degrees in one full rotation of the loading spinner.
         */
        private const val D_VALUE = 360.0f
    }
}
