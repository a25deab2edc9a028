/*
 * Draws reward dispatch information on the map. For each cached RewardDispatchInfo it places a
 * bitmap marker at the center of the first hot area and outlines that fence with polygons.
 * Depending on the info, it may also show a RewardDispatchCard2 and start a countdown that later
 * sends dispatch action 2 through DispatchApi. drawDispatchData is the entry point: it redraws
 * only when the cache differs or a clear is forced, and it calls clearDrawing before drawing. The
 * markers, fence polygons, marker-to-info map and countdown subscriptions are shared state that
 * clearDrawing tears down together, removing map objects by the tag or fence-derived keys they
 * were added under.
 */
package com.didi.map.sdk.homepage.dispatch.reward

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.didi.common.map.DidiMap2
import com.didi.common.map.listener.OnMarkerClickListener
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.common.map.model.Polygon
import com.didi.common.map.model.PolygonOptions
import com.didi.map.sdk.homepage.HomePageController
import com.didi.map.sdk.homepage.dispatch.DispatchApi
import com.didi.map.sdk.homepage.dispatch.RewardDispatchCache
import com.didi.map.sdk.homepage.dispatch.model.DispatchInfoModel
import com.didi.map.sdk.homepage.dispatch.model.RewardDispatchInfo
import com.didi.map.sdk.homepage.util.ColorUtils
import com.didi.map.sdk.homepage.util.DispatchHotArea
import com.didi.map.sdk.homepage.util.ImageLoader
import com.didi.map.sdk.homepage.util.HeatFenceMarkers
import com.didi.map.sdk.homepage.util.OmegaTracker
import com.didichuxing.driver.sdk.BaseRawActivity
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.ActivityHelper
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.didiglobal.ui.text.GlobalTextView
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.util.ScreenUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * The constructor context inflates marker views, and the map receives every marker, polygon and
 * click listener this class creates.
 */
class RewardDispatchMarkers(context: Context, map: DidiMap2) : BaseDispatchDrawer(context) {
    private val givenContext: Context = context
    private val map: DidiMap2 = map
    /**
     * Context handed to RewardDispatchCard2; it may differ from givenContext, see init.
     */
    private val activityContext: Context
    /**
     * Snapshot of the infos last drawn, compared with RewardDispatchCache to decide whether a
     * redraw is needed.
     */
    private var rewardInfos: List<RewardDispatchInfo>? = null
    private var markers: ArrayList<Marker>? = ArrayList()
    /**
     * Maps a marker id to its info so the click listener can find the tapped marker's data.
     */
    private val markerInfos: MutableMap<Long, RewardDispatchInfo> = HashMap()
    /**
     * Polygons per fenceId; a polygon's map key is fenceId + fencePolygonKey + its index in the
     * fence's rings.
     */
    private val fencePolygons: MutableMap<String, MutableList<Polygon>> = HashMap()
    private var card: RewardDispatchCard2? = null
    /**
     * While true, adjustMap skips the camera animation; drawRewardInfos sets it when it first
     * shows the card.
     */
    private var suspended: Boolean = false
    /**
     * Holds pending countdown subscriptions so clearDrawing can dispose them before they complete.
     */
    private val countdownDisposables = CompositeDisposable()

    init {
        // A non-Activity context is replaced by the running activity when one exists; otherwise
        // the given context is kept.
        activityContext = when {
            context !is Activity && BaseRawActivity.getRunningActivity() != null -> BaseRawActivity.getRunningActivity()
            else -> context
        }
    }

    fun setSuspended(suspended: Boolean) {
        this.suspended = suspended
    }

    /**
     * Handles taps on reward markers: it shows the card or opens the info's jump URL, then tracks
     * the click.
     */
    private val markerClickListener: OnMarkerClickListener =
        object : OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker?): Boolean {
                if (markerInfos.containsKey(marker?.id)) {
                    val info = markerInfos[marker?.id]
                    // Click type 0 shows the existing card; any other type opens markerJumpUrl,
                    // but only if it is non-empty.
                    if (info?.markerClickType == 0) {
                        card?.show()
                    } else if (!TextUtils.isEmpty(info?.markerJumpUrl)) {
                        ActivityHelper.getInstance()
                            .openPage(DriverApplication.getInstance(), info?.markerJumpUrl)
                    }
                    // A missing dispatchStatus is tracked as -1.
                    OmegaTracker.trackDispatchBubbleClick(info?.recomId, info?.dispatchStatus ?: -1)
                }
                // Returns true for every marker, including ones not found in markerInfos.
                return true
            }
        }

    override val context: Context
        get() = givenContext

    override fun drawDispatchData(clear: Boolean) {
        // Skips the redraw when the drawn snapshot still matches the cache and no clear was
        // requested.
        if (RewardDispatchCache.matchesCache(rewardInfos) && !clear) return
        clearDrawing()
        // Copies the cached list so later cache changes do not alter the drawn snapshot.
        rewardInfos = RewardDispatchCache.cachedRewards.toMutableList()
        if (rewardInfos == null) return
        drawRewardInfos(rewardInfos!!)
        enabled = true
    }

    private fun drawRewardInfos(rewardInfos: List<RewardDispatchInfo>) {
        for (rewardInfo in rewardInfos) {
            if (!rewardInfo.hotArea.isNullOrEmpty()) {
                // Only the first hot area of an info gets a marker and fence.
                val fence = rewardInfo.hotArea?.get(0)
                // A fence without id or center skips the rest of this info
                val fenceId = fence?.fenceId ?: continue
                val fenceCenter = fence.fenceCenter ?: continue
                val iconLatLng = LatLng(fenceCenter.lat, fenceCenter.lng)
                val markerView = createMarkerView(rewardInfo)
                val bitmap = ImageLoader.captureViewBitmap(markerView)
                // Level 4 keeps the marker above the fence polygons, which use zIndex 1.
                val markerOptions = buildMarkerOptions(iconLatLng, bitmap, 4)
                val marker = map.addMarker(MARKER_TAG, markerOptions)
                markers?.add(marker)
                // Registered per marker id, so several infos sharing one fence each keep their own
                // marker.
                markerInfos[marker.id] = rewardInfo
                // Fence already drawn: skip the card, countdown and camera update for this info
                if (fencePolygons.containsKey(fenceId)) continue
                val polygons = drawFencePolygons(fence)
                if (polygons != null) {
                    fencePolygons[fenceId] = polygons
                }
            }
            // isHideCard 0 means the card is shown: it re-renders if already showing; otherwise it
            // is created lazily, bound to this info and shown.
            if (rewardInfo.isHideCard == 0) {
                if (card != null && card!!.isShowing()) {
                    card?.renderCard()
                } else {
                    // Suspending before show stops adjustMap from moving the camera while the card
                    // is up.
                    setSuspended(true)
                    card = card ?: RewardDispatchCard2(activityContext, map)
                    card!!.bind(rewardInfo)
                    card!!.show()
                }
            }
            // Only dispatch status 3 starts a countdown.
            if (rewardInfo.dispatchStatus == 3) {
                scheduleCountdown(
                    rewardInfo.recomId,
                    rewardInfo.arrHotAreaTs,
                    rewardInfo.hotAreaCountdown
                )
            }
            // Called once per info, but it returns at once while suspended.
            adjustMap()
        }
        // clearDrawing removes this listener again, keeping at most one registration per draw
        // cycle.
        map.addOnMarkerClickListener(markerClickListener)
    }

    private fun scheduleCountdown(recomId: String, startTs: Long, countdown: Int) {
        // Seconds since the hot-area arrival time; for example, startTs 1000 read at second 1030
        // gives elapsed 30, and with countdown 60 the remainder is 30.
        val elapsed = System.currentTimeMillis() / 1000 - startTs
        if (elapsed < 0) return
        val remain = countdown - elapsed
        if (remain <= 0) {
            // An already expired countdown sends action 2 immediately instead of scheduling it.
            DispatchApi.requestDispatchAction(recomId, 2, DispatchInfoCallback())
        } else {
            countdownDisposables.add(
                Observable.intervalRange(0L, remain, 0L, 1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(CountdownRunnable(recomId)).subscribe())
        }
    }

    /**
     * Completion action of a countdown: it sends action 2 for recomId and forwards a successful
     * result to HomePageController.
     */
    class CountdownRunnable(private val recomId: String) : Action {
        override fun run() {
            DispatchApi.requestDispatchAction(recomId, 2, CountdownDispatchCallback())
        }

        class CountdownDispatchCallback : ResponseListener<DispatchInfoModel> {
            override fun onSuccess(s: String?, model: DispatchInfoModel?) {
                // Only a non-null model with errno 0 is forwarded; errors are ignored.
                if (model == null || model.errno != 0) return
                HomePageController.whenReady(ShowCountdownCallback(model))
            }

            override fun onError(s: String?, response: NBaseResponse?) {}

            class ShowCountdownCallback(private val model: DispatchInfoModel) :
                HomePageController.ControllerCallback {
                override fun callback(controller: HomePageController) {
                    controller.updateDispatchInfo(model, 1, null)
                }
            }
        }
    }

    /**
     * Callback for an expired countdown; it forwards a successful result the same way as
     * CountdownDispatchCallback.
     */
    class DispatchInfoCallback : ResponseListener<DispatchInfoModel> {
        override fun onSuccess(s: String?, model: DispatchInfoModel?) {
            if (model == null || model.errno != 0) return
            HomePageController.whenReady(ShowDispatchCallback(model))
        }

        override fun onError(s: String?, response: NBaseResponse?) {}

        class ShowDispatchCallback(private val model: DispatchInfoModel) :
            HomePageController.ControllerCallback {
            override fun callback(controller: HomePageController) {
                controller.updateDispatchInfo(model, 1, null)
            }
        }
    }

    override fun clearDrawing() {
        map.remove(MARKER_TAG)
        // Polygons are removed by rebuilding their keys from the list sizes, so this must run
        // before fencePolygons.clear() empties the lists.
        for ((fenceId, polygons) in fencePolygons) {
            for (i in polygons.indices) {
                map.remove(fenceId + fencePolygonKey + i)
            }
            polygons.clear()
        }
        map.removeOnMarkerClickListener(markerClickListener)
        card?.dismiss()
        fencePolygons.clear()
        markers?.clear()
        markerInfos.clear()
        rewardInfos = null
        // Disposing the pending countdowns keeps an old draw from sending its action after being
        // cleared.
        countdownDisposables.clear()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // Hides or shows the drawn markers and polygons without removing them; a hidden card is
        // dismissed and is not shown again here.
        for (marker in markers!!) {
            marker?.setVisible(visible)
        }
        for ((_, polygons) in fencePolygons) {
            for (polygon in polygons) {
                polygon.setVisible(visible)
            }
        }
        if (!visible) {
            card?.dismiss()
        }
    }

    private fun createMarkerView(info: RewardDispatchInfo): View {
        val markerView = View.inflate(context, R.layout.map_icon_reward_dispatch_new, null)
        val bg = markerView.findViewById<ImageView>(R.id.marker_bg_arrow)
        val arrow = markerView.findViewById<ImageView>(R.id.arrow_icon)
        val divider = markerView.findViewById<View>(R.id.divider)
        val vBg = markerView.findViewById<View>(R.id.v_bg)
        val vBgDrawable = vBg.background
        val icons = markerView.findViewById<LinearLayout>(R.id.icons)
        // Clears any children from the layout before adding one text view per bubble icon.
        icons.removeAllViews()
        if (info.bubbleInfo?.icons != null && info.bubbleInfo.icons.isNotEmpty()) {
            for (icon in info.bubbleInfo.icons) {
                val iconView = GlobalTextView(context)
                HeatFenceMarkers.bindTextView(context, iconView, icon, NightModeChecker.isNightMode(context))
                icons.addView(iconView)
            }
        }
        arrow?.setColorFilter(Color.parseColor(""))
        // Night mode tints the background and arrow shape with darkColor; day mode uses color.
        if (NightModeChecker.isNightMode(context)) {
            bg.setColorFilter(ColorUtils.parseColorOrDefault(info.bubbleInfo.darkColor))
            divider.setBackgroundColor(ColorUtils.parseColorOrDefault(""))
            if (vBgDrawable is GradientDrawable) {
                AssitHookUtil.setColor(vBgDrawable, ColorUtils.parseColorOrDefault(info.bubbleInfo.darkColor))
            }
        } else {
            divider.setBackgroundColor(ColorUtils.parseColorOrDefault(""))
            bg.setColorFilter(ColorUtils.parseColorOrDefault(info.bubbleInfo.color))
            if (vBgDrawable is GradientDrawable) {
                AssitHookUtil.setColor(vBgDrawable, ColorUtils.parseColorOrDefault(info.bubbleInfo.color))
            }
        }
        val title = markerView.findViewById<GlobalTextView>(R.id.tv_title)
        val content = markerView.findViewById<GlobalTextView>(R.id.tv_content)
        HeatFenceMarkers.bindTextView(context, title, info.bubbleInfo.title, NightModeChecker.isNightMode(context))
        HeatFenceMarkers.bindTextView(context, content, info.bubbleInfo.content, NightModeChecker.isNightMode(context))

        return markerView
    }

    /**
     * Builds a clickable marker showing the captured view bitmap at the given position and z
     * level.
     */
    private fun buildMarkerOptions(lng: LatLng, bitmap: Bitmap, level: Int): MarkerOptions {
        val options = MarkerOptions()
        options.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        // Anchors the bitmap at its bottom center, so the bubble's tip sits on the fence center.
        options.anchor(0.5f, 1.0f)
        options.zIndex(level)
        options.position(lng)
        options.clickable(true)
        return options
    }

    private fun drawFencePolygons(fence: RewardDispatchInfo.HotArea?): MutableList<Polygon>? {
        // Returns null for a fence with no rings, and the caller then records no polygons for it.
        if (fence?.mapItem == null || fence.mapItem!!.isEmpty()) return null
        val polygons = mutableListOf<Polygon>()
        val mapItem: MutableList<MutableList<RewardDispatchInfo.HotArea.HotAreaPoint>>? = fence.mapItem
        for (i in mapItem!!.indices) {
            val polygon = PolygonOptions()
            polygon.addAll(toLatLngs(mapItem[i]))
            // When fenceStyle is present, its colors and transparencies override the fence-level
            // ones.
            val style = fence.fenceStyle
            if (style != null) {
                if (style.fenceColor != null) {
                    polygon.fillColor(ColorUtils.toColorWithAlpha(style.fenceColor, style.fenceTrans))
                }
                if (style.frameColor != null) {
                    polygon.strokeColor(ColorUtils.toColorWithAlpha(style.frameColor, style.frameTrans))
                    // A 4dp stroke is set only when a frame color exists.
                    polygon.strokeWidth(ScreenUtils.dpToPx(4f).toFloat())
                }
            } else {
                if (fence.fenceColor != null) {
                    polygon.fillColor(ColorUtils.toColorWithAlpha(fence.fenceColor, fence.fenceTrans))
                }
                if (fence.frameColor != null) {
                    polygon.strokeColor(ColorUtils.toColorWithAlpha(fence.frameColor, fence.frameTrans))
                    polygon.strokeWidth(ScreenUtils.dpToPx(4f).toFloat())
                }
            }
            polygon.zIndex(1)
            // The key matches the one clearDrawing rebuilds; a null result from addPolygon is not
            // added to the list.
            map.addPolygon(fence.fenceId!! + fencePolygonKey + i, polygon)?.let { polygons.add(it) }
        }
        return polygons
    }

    private fun toLatLngs(list: List<RewardDispatchInfo.HotArea.HotAreaPoint>?): MutableList<LatLng> {
        val res = ArrayList<LatLng>()
        if (list != null) {
            for (item in list) {
                res.add(LatLng(item.lat, item.lng))
            }
        }
        return res
    }

    private fun adjustMap() {
        // No camera move happens while suspended or before any infos have been drawn.
        if (suspended || rewardInfos == null) return
        DispatchHotArea.animateToBestArea(ScreenUtils.dpToPx(200f), map, context)
    }

    companion object {
        private const val MARKER_TAG = "reward_marker"
        private const val fencePolygonKey = "_reward_polygon"
    }
}
