/*
 * Shows a rounded card with an enlarged junction picture and a strip of navigation hints: distance
 * left, turn arrow, road name and lane image. The picture comes either as a bitmap or as a vector
 * URL and key that the caller reads back. The show methods make the card visible and stamp a start
 * time in seconds. dismissEnlarge clears the source and collapses the card, and getShowTimeSecond
 * turns the stamp into a clamped duration for the hide event. The companion sends show, result and
 * hide analytics events through OmegaTracker, all built from the same base parameters.
 */
package com.didi.map.sdk.sharetrack.hawaii.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.didi.common.map.model.LatLng
import com.didi.common.map.util.DisplayUtils
import com.didi.map.global.component.driveromega.OmegaTracker
import com.didi.map.sdk.maprouter.OrderInfoManager
import com.didi.map.sdk.maprouter.driver.DriverInfoManager
import com.didi.map.sdk.sharetrack.drawable.RoundProgressDrawable
import com.didi.map.sdk.sharetrack.external.view.EnlargeOverlay
import com.didi.map.sdk.sharetrack.hawaii.EnlargeOptimizeApollo
import com.didi.map.sdk.sharetrack.hawaii.NaviDataConverter
import com.didi.map.sdk.sharetrack.log.ShareTrackLogger
import com.didi.map.sdk.sharetrack.util.DeviceUtil
import com.didichuxing.bigdata.dp.locsdk.LocationManager
import com.didiglobal.driver.au.R
import com.global.didi.elvish.CurrencyFormatter
import com.global.didi.elvish.DistanceStyle

class HawaiiEnlargeView(context: Context) : CardView(context), EnlargeOverlay {

    companion object {
        fun log(msg: String) {
            ShareTrackLogger.log("HawaiiEnlargeView", msg)
        }

        /**
         * Any exception while building or sending the event is swallowed, so analytics can never
         * break the calling navigation flow. A null location is sent as an empty string.
         */
        fun reportShowEvent(type: Int, loc: LatLng?) {
            try {
                val map = buildEventParams(type)
                map["intersection_loc"] = if (loc != null) "${loc.latitude},${loc.longitude}" else ""
                OmegaTracker.trackEvent("map_navi_display_pic_sw", map)
                log("reportShowEvent map = $map")
            } catch (e: Exception) {
            }
        }

        fun reportShowResultEvent(type: Int, reason: Int, loc: LatLng?, distance: Int) {
            try {
                val map = buildEventParams(type)
                // A reason of 0 marks success (result_type 1); any other value is sent as
                // false_reason with result_type 0.
                if (reason == 0) {
                    map["result_type"] = 1
                } else {
                    map["result_type"] = 0
                    map["false_reason"] = reason
                }
                map["intersection_loc"] = if (loc != null) "${loc.latitude},${loc.longitude}" else ""
                map["display_distance"] = distance
                OmegaTracker.trackEvent("map_navi_display_result_sw", map)
                log("reportShowResultEvent map = $map")
            } catch (e: Exception) {
            }
        }

        /**
         * Builds the fields shared by every event: driver, order, picture type, the latest known
         * location (or an empty string if none) and the current epoch milliseconds.
         */
        private fun buildEventParams(type: Int): HashMap<String, Any> {
            val map = HashMap<String, Any>()
            map["driver_id"] = DriverInfoManager.getInstance().getDriverId()
            map["order_id"] = OrderInfoManager.getInstance().orderId
            map["pic_type"] = type
            val location = LocationManager.getInstance().getRecentLocations(1)
            map["current_location"] = if (location != null && location.size > 0) "${location[0].latitude},${location[0].longitude}" else ""
            map["timestamp"] = System.currentTimeMillis()
            return map
        }

        fun reportHideEvent(type: Int, reason: Int, duration: Long, distance: Int) {
            try {
                val map = buildEventParams(type)
                map["disappear_reason"] = reason
                map["disappear_distance"] = distance
                map["display_time"] = duration
                OmegaTracker.trackEvent("map_navi_pic_disappear_sw", map)
                log("reportHideEvent map = $map")
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Each of these getters runs findViewById on every access rather than caching the view.
     */
    private val mEnlargeLayout: ConstraintLayout get() = findViewById(R.id.mEnlargeLayout)
    private val mEnlargeImg: ImageView get() = findViewById(R.id.mEnlargeImg)
    private val mIndicateLayout: View get() = findViewById(R.id.mIndicateLayout)
    private val mRoadIndicateImg: ImageView get() = findViewById(R.id.mRoadIndicateImg)
    private val mRoadIndicateNumberTv: TextView get() = findViewById(R.id.mRoadIndicateNumberTv)
    private val mRoadIndicateUnitTv: TextView get() = findViewById(R.id.mRoadIndicateUnitTv)
    private val mRoadNameTv: TextView get() = findViewById(R.id.mRoadNameTv)
    private val mLaneImg: ImageView get() = findViewById(R.id.mLaneImg)

    private var vecUrl: String? = ""
    private var vecKey: String? = ""
    /**
     * Epoch seconds when the card was last shown; 0 after dismissEnlarge.
     */
    private var showStartSeconds = 0L
    /**
     * Last turn icon applied; -1 means none, so the first valid icon always loads.
     */
    private var turnType = -1
    /**
     * Stays null unless the optimisation flag was on at construction, which makes setEnlargeRadius
     * a no-op.
     */
    private var indicatorBackground: RoundProgressDrawable? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.mapkit_layout_hawaii_enlarge, this)

        cardElevation = 0f
        radius = DisplayUtils.dp2px(context, 12f).toFloat()
        setCardBackgroundColor(Color.TRANSPARENT)
        // Starts INVISIBLE rather than GONE so it is laid out and measurable before the first
        // show.
        visibility = View.INVISIBLE

        // With the flag on, the image is constrained to 16:9, matching the height
        // getEnlargeImgSize reports in the same mode.
        if (EnlargeOptimizeApollo.getInstance().isEnabled) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(mEnlargeLayout)
            constraintSet.setDimensionRatio(R.id.mEnlargeImg, "16:9")
            constraintSet.applyTo(mEnlargeLayout)

            indicatorBackground = RoundProgressDrawable(radius, Color.parseColor("#1B1C1C"), Color.parseColor("#18C47C"))
            mIndicateLayout.background = indicatorBackground
        }
    }

    override fun setEnlargeRadius(progress: Float) {
        // Progress only reaches the drawable while the card is VISIBLE, so the show methods set
        // visibility before resetting progress to 0.
        if (isEnlargeVisible()) {
            indicatorBackground?.setProgress(progress)
        }
    }

    override fun getEnlargeView(): View = this

    override fun isEnlargeVisible(): Boolean = visibility == View.VISIBLE

    override fun getEnlargeRadius(): Float = radius

    override fun getVecKey(): String? = vecKey

    override fun getVecUrl(): String? = vecUrl

    /**
     * Turns the image's screen position into a position relative to the map. For example, an image
     * at (40, 300) with the map at (0, 100) gives (40, 200).
     */
    override fun scaleEnlargeSize(mapLoOnScreen: IntArray): IntArray {
        log("---getEnlargeLocOnMap : mapLoOnScreen.x=${mapLoOnScreen[0]} mapLoOnScreen.y=${mapLoOnScreen[1]}")
        val buttonLoOnScreen = IntArray(2)
        mEnlargeImg.getLocationOnScreen(buttonLoOnScreen)
        buttonLoOnScreen[0] -= mapLoOnScreen[0]
        buttonLoOnScreen[1] -= mapLoOnScreen[1]
        log("---getEnlargeLocOnMap : x=${buttonLoOnScreen[0]} y=${buttonLoOnScreen[1]}")
        return buttonLoOnScreen
    }

    override fun getEnlargeImgSize(): IntArray {
        val rect = IntArray(2)
        var width = mEnlargeImg.measuredWidth
        // Before the first measure pass the width is 0, so it falls back to the screen width minus
        // 20dp.
        if (width <= 0) {
            width = DeviceUtil.getScreenWidth(context) - DisplayUtils.dp2px(context, 20f)
        }
        if (EnlargeOptimizeApollo.getInstance().isEnabled) {
            rect[0] = if (width > 0) width else 16
            // A width of 1040 gives 1040 * 9 / 16 = 585 with the flag on. Without it, 1040 * 259 /
            // 340 = 792 in integer division.
            rect[1] = rect[0] * 9 / 16
        } else {
            rect[0] = if (width > 0) width else 340
            rect[1] = rect[0] * 259 / 340
        }
        log("---getEnlargeImgSize: width=${rect[0]} height=${rect[1]}")
        return rect
    }

    override fun setEnlargeBitmap(bitmap: Bitmap) {
        log("---showNormalEnlarge")
        this.mEnlargeImg.setImageBitmap(bitmap)
        this.mEnlargeImg.visibility = View.VISIBLE
        this.visibility = View.VISIBLE
        setEnlargeRadius(0f)
        // Feeds getShowTimeSecond, which measures from this stamp.
        showStartSeconds = System.currentTimeMillis() / 1000
    }

    override fun setVecSource(vecUrl: String?, vecKey: String?) {
        log("---showVecEnlarge ：vecKey = $vecKey")
        this.vecUrl = vecUrl
        this.vecKey = vecKey
        // The bitmap view is hidden because the vector source is drawn elsewhere from vecUrl and
        // vecKey.
        this.mEnlargeImg.visibility = View.INVISIBLE
        this.visibility = View.VISIBLE
        setEnlargeRadius(0f)
        showStartSeconds = System.currentTimeMillis() / 1000
    }

    override fun dismissEnlarge() {
        log("---hide")
        this.vecUrl = ""
        this.vecKey = ""
        this.mEnlargeImg.setImageBitmap(null)
        // This runs while still visible, so the progress is actually reset before the card
        // collapses.
        setEnlargeRadius(0f)
        this.visibility = View.GONE
        showStartSeconds = 0
    }

    override fun getShowTimeSecond(): Long {
        // After dismissEnlarge the stamp is 0, so the difference is the full epoch time and clamps
        // to 30. A clock moved backwards gives 1, but an elapsed time of exactly 0 stays 0.
        var showSecond = System.currentTimeMillis() / 1000 - showStartSeconds
        if (showSecond < 0) showSecond = 1
        if (showSecond > 30) showSecond = 30
        return showSecond
    }

    override fun setLeftDistance(distance: Int) {
        if (distance < 0) return
        // Distances from 1000 to 9999 are formatted with one decimal place and all others with
        // none. The formatter's first element is the number and its second the unit.
        val strings = if (1000 <= distance && distance <= 9999) {
            CurrencyFormatter.getInstance().formatDistance(distance, DistanceStyle.AUTO, 1)
        } else {
            CurrencyFormatter.getInstance().formatDistance(distance, DistanceStyle.AUTO, 0)
        }
        try {
            val num = strings[0]
            val unit = strings[1]
            mRoadIndicateNumberTv.text = num
            mRoadIndicateUnitTv.text = unit
        } catch (t: Throwable) {
        }
    }

    override fun setNextIntersection(iconType: Int, iconSize: Int) {
        try {
            // Only codes 1 to 93 are loaded, and only when they differ from the current icon.
            // Codes are zero-padded to two digits, so 5 becomes mapkit_turn_arrow_05 and 27
            // becomes mapkit_turn_arrow_27.
            if (iconType != turnType && iconType in 1..93) {
                val iconName = if (iconType < 10) {
                    "mapkit_turn_arrow_0$iconType"
                } else "mapkit_turn_arrow_$iconType"
                val resId = NaviDataConverter.getDrawableId(context, iconName)
                val iconDra = ContextCompat.getDrawable(context, resId)
                mRoadIndicateImg.setImageDrawable(iconDra)
                // turnType is updated only after the drawable is set, so a failed lookup is
                // retried on the next call with the same code.
                turnType = iconType
            }
        } catch (e: Exception) {
            ShareTrackLogger.log("HawaiiEnlargeView", "---intersection cannot find resources Exception = $e")
        }
    }

    override fun setRoadName(roadName: String?) {
        // Null and empty names both show the localized anonymous-road string.
        if (TextUtils.isEmpty(roadName)) {
            mRoadNameTv.text = context.getText(R.string.GDriver_SelfBuiltNavigation_Anonymous_Road_RrFY)
        } else {
            mRoadNameTv.text = roadName
        }
    }

    override fun onLaneEvent(bitmap: Bitmap?, state: Int) {
        when (state) {
            // States 0 and 1 show the lane image only when a bitmap is given, and state 2 hides
            // it. Any other state leaves the image as it is.
            0,
            1 -> {
                if (bitmap != null) {
                    mLaneImg.setImageBitmap(bitmap)
                    mLaneImg.visibility = View.VISIBLE
                }
            }
            2 -> {
                mLaneImg.visibility = View.GONE
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Collapse the view if it has not been shown yet
        post {
            if (visibility == View.INVISIBLE) {
                visibility = View.GONE
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
