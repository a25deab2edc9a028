/*
 * Inflates the pad navigation skin into this RelativeLayout and implements NavSkinLayer. The init
 * block finds the child views and sends exit and settings clicks to the NavSkinListener, while
 * camera clicks switch between head-up and north-up here before notifying it. onPointChanged
 * writes remaining time and distance into the ETA label, with the time part colored, and sets the
 * routing label from avoidHighways. setSkinVisibility reports activity changes to the
 * ShareTrackStateListener, and release empties the bottom container and drops the listener.
 */
package com.didi.map.sdk.sharetrack.external.view.pad

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.didi.map.sdk.nav.car.CameraMode
import com.didi.map.sdk.sharetrack.a.ShareTrackStateListener
import com.didi.map.sdk.sharetrack.external.view.NavSkinLayer
import com.didi.map.sdk.sharetrack.external.view.NavSkinListener
import com.didiglobal.driver.au.R
import com.global.didi.elvish.DistanceStyle
import com.global.didi.elvish.LocaleFormatter

class FullScreenNavSkinViewPad @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), NavSkinLayer {
    private var skinListener: NavSkinListener? = null
    private var skinCallback: ShareTrackStateListener? = null

    private var currentCameraMode: CameraMode? = CameraMode.CAR_HEAD_UP
    /**
     * Inflating with a non-null parent attaches the layout to this view and returns that parent,
     * so skinRoot is this layout itself.
     */
    private val skinRoot: View? =
        LayoutInflater.from(context).inflate(R.layout.maprouter_full_nav_skin_pad, this)

    override fun getSkinRootView(): View? = skinRoot

    override fun getCameraMode(): CameraMode? = currentCameraMode

    private var bottomContainer: ViewGroup? = null
    private var etaText: TextView? = null
    private var routingOptionsText: TextView? = null
    private var backButton: View? = null
    private var cameraModeButton: ImageView? = null
    private var navSettingButton: ImageView? = null
    /**
     * Read only in onPointChanged, so a change shows in the routing label at the next point
     * update.
     */
    var avoidHighways: Boolean = false

    // Falls back to this view's own position when the skin layout is missing.
    override fun getMapLocOnScreen(): IntArray =
        IntArray(2).also { location ->
            val root = skinRootView
            if (root != null) {
                root.getLocationOnScreen(location)
            } else {
                getLocationOnScreen(location)
            }
        }

    /**
     * isShown is true only while this view and all of its ancestors are visible.
     */
    override fun isSkinShowing(): Boolean = skinRootView?.isShown == true

    /**
     * Checks run in this order, so a hidden skin reports 3 even when north-up. For example, shown
     * and north-up gives 6, and shown, head-up with hasSpecialStatus true gives 4. A null camera
     * mode counts as not head-up.
     */
    override fun getSkinState(): Int = when {
            !isSkinShowing() -> 3
            currentCameraMode != CameraMode.CAR_HEAD_UP -> 6
            hasSpecialStatus() -> 4
            else -> 0
        }

    /**
     * This block must stay below the field declarations, or their null initializers would
     * overwrite the views found here. The camera icon is not set here, so it keeps the layout's
     * image until setCameraMode or a toggle.
     */
    init {
        val root = skinRootView
        if (root != null) {
            bottomContainer = root.findViewById(R.id.maprouter_fl_bottom_bt_container)
            etaText = root.findViewById(R.id.maprouter_tv_eta_eda)
            routingOptionsText = root.findViewById(R.id.maprouter_tv_routing_options)
            backButton = root.findViewById<View>(R.id.maprouter_ll_back_bt)?.apply {
                setOnClickListener { skinListener?.onExitClick() }
            }
            cameraModeButton = root.findViewById<ImageView>(R.id.maprouter_iv_swtich_camera_mode_bt)?.apply {
                setOnClickListener { toggleCameraMode(this) }
            }
            navSettingButton = root.findViewById<ImageView>(R.id.maprouter_iv_nav_setting_tool_bt)?.apply {
                setOnClickListener { skinListener?.onSettingClick() }
            }
        }
    }

    /**
     * An eta of zero or less gives an empty time label, so only the uncolored distance is shown.
     * For eta 12 and distance 850 the text is the time, a middle dot, then the metre-style
     * distance, with only the time colored.
     */
    override fun onPointChanged(eta: Int, distance: Int) {
        val etaLabel = formatEta(eta)
        val distanceLabel = formatDistance(distance)
        val text = when {
            etaLabel.isEmpty() -> SpannableString(distanceLabel)
            // The span covers indices 0 to the time label's length, which is only the time part.
            distanceLabel.isEmpty() -> SpannableString(etaLabel).also { applyEtaColor(it, etaLabel.length) }
            else -> SpannableString("$etaLabel · $distanceLabel").also { applyEtaColor(it, etaLabel.length) }
        }
        etaText?.text = text
        routingOptionsText?.text = context.getString(
            if (avoidHighways) R.string.GDriver_route_select_avoid_highways else R.string.GDriver_route_select_recommend
        )
    }

    /**
     * Unlike a toggle, this notifies neither the listener nor the callback. A null mode leaves the
     * icon unchanged.
     */
    override fun setCameraMode(mode: CameraMode?) {
        currentCameraMode = mode
        updateCameraIcon()
    }

    /**
     * After this bottomContainer is null, so later setBottomButton calls return early;
     * skinCallback is kept.
     */
    override fun release() {
        bottomContainer?.let {
            it.removeAllViews()
            bottomContainer = null
        }
        skinListener = null
    }

    override fun setOnSkinInteractionListener(listener: NavSkinListener?) {
        skinListener = listener
    }

    override fun setFullNavSkinCallback(callback: ShareTrackStateListener?) {
        skinCallback = callback
    }

    override fun setSkinVisibility(visibility: Int) {
        val root = skinRootView ?: return
        root.visibility = visibility
        // Only VISIBLE reports true, and INVISIBLE and GONE both report false.
        skinCallback?.onActiveChanged(visibility == View.VISIBLE)
    }

    override fun setBottomButton(button: View?) {
        val container = bottomContainer ?: return
        // A null button leaves the current content in place. The view is detached first because
        // addView throws when the child already has a parent.
        button?.let {
            detachFromParent(it)
            container.removeAllViews()
            container.addView(it)
        }
    }

    /**
     * Head-up goes to north-up, and any other value, null included, goes to head-up. onStart fires
     * only when moving away from head-up, and the listener is then told the new mode.
     */
    private fun toggleCameraMode(view: View) {
        currentCameraMode =
            if (currentCameraMode == CameraMode.CAR_HEAD_UP) CameraMode.NORTH_UP else CameraMode.CAR_HEAD_UP
        updateCameraIcon()
        if (currentCameraMode != CameraMode.CAR_HEAD_UP) {
            skinCallback?.onStart()
        }
        skinListener?.onCameraModeChange(currentCameraMode)
    }

    private fun updateCameraIcon() {
        when (currentCameraMode) {
            CameraMode.CAR_HEAD_UP -> cameraModeButton?.setImageResource(R.drawable.navigation_face_up)
            CameraMode.NORTH_UP -> cameraModeButton?.setImageResource(R.drawable.navigation_north_up)
            else -> Unit
        }
    }

    private fun formatEta(eta: Int): String {
        return if (eta > 0) {
            // The value is multiplied by 60 before formatting.
            LocaleFormatter.current().formatDuration(eta * 60, false)
        } else {
            ""
        }
    }

    private fun formatDistance(distance: Int): String {
        // Below 1000 uses the metre style with no decimals. For example, 999 stays in metres,
        // while 1000 and above switch to kilometres with one decimal.
        return if (distance < 1000) {
            LocaleFormatter.current().formatDistance(distance, DistanceStyle.M, 0, false)
        } else {
            LocaleFormatter.current().formatDistance(distance, DistanceStyle.KM, 1, false)
        }
    }

    private fun applyEtaColor(text: SpannableString, etaLength: Int) {
        text.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.map_router_pad_eta_text_color)),
            0,
            etaLength,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
    }

    private fun detachFromParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
