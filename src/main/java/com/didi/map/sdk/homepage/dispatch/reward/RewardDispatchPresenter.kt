/*
 * Draws the reward dispatch entries held in RewardDispatchCache onto a DidiMap2. Each entry gets a
 * marker made from a snapshot of an inflated view, polygons for its first hot area's fence, an
 * optional shared card, and, for status 3, a countdown that asks for fresh dispatch info.
 * drawDispatchData redraws only when the cache differs from the list last drawn, and it always
 * clears first. clearDrawing removes markers by one shared key, removes polygons by keys rebuilt
 * from fence id and index, and also drops the click listener, the card and the timers. A
 * successful countdown response is handed to HomePageController.
 */
package com.didi.map.sdk.homepage.dispatch.reward

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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
import com.didi.map.sdk.homepage.util.OmegaTracker
import com.didichuxing.driver.sdk.BaseRawActivity
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.ActivityHelper
import com.didiglobal.driver.au.R
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.util.ScreenUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

class RewardDispatchPresenter(context: Context, private val map: DidiMap2) : BaseDispatchDrawer(context) {

    private val givenContext: Context = context
    /**
     * When the given context is not an Activity and an activity is running, that activity is used
     * instead, so image loading and the card get an Activity context.
     */
    private val actContext: Context =
        if (context is Activity || BaseRawActivity.getRunningActivity() == null) context
        else BaseRawActivity.getRunningActivity() as Context
    /**
     * Markers and infoByMarkerId are filled only in the image-load callback, once a marker exists,
     * and clearDrawing empties both together.
     */
    private val markers = ArrayList<Marker>()
    private val infoByMarkerId = HashMap<Long, RewardDispatchInfo>()
    /**
     * Maps each fence id to its polygons, so a fence is drawn once per draw and its removal keys
     * can be rebuilt later.
     */
    private val polygonsByFenceId = HashMap<String, MutableList<Polygon>>()
    /**
     * The list last drawn. Pending image callbacks compare against this by identity so that stale
     * loads are dropped.
     */
    private var rewardInfos: List<RewardDispatchInfo>? = null
    private var card: RewardDispatchCard? = null
    /**
     * Set true once a card is shown; while it is true, refreshMapPadding leaves the camera alone.
     */
    private var isDisplaying = false
    /**
     * Holds the countdown timers so that clearDrawing can cancel them all at once.
     */
    private val countdownDisposables = CompositeDisposable()

    /**
     * Consumes every click, even one with a null marker. Only markers drawn here react: click type
     * 0 shows the card, otherwise a non-empty jump URL opens a page. The click is tracked with
     * status -1 when no info is found.
     */
    private val markerClickListener = OnMarkerClickListener { marker ->
        val markerId = marker?.id ?: return@OnMarkerClickListener true
        if (infoByMarkerId.containsKey(markerId)) {
            val info = infoByMarkerId[markerId]
            if (info?.markerClickType == 0) {
                card?.show()
            } else if (!info?.markerJumpUrl.isNullOrEmpty()) {
                ActivityHelper.getInstance().openPage(DriverApplication.getInstance(), info?.markerJumpUrl)
            }
            OmegaTracker.trackDispatchBubbleClick(info?.recomId, info?.dispatchStatus ?: -1)
        }
        true
    }

    override val context: Context
        get() = givenContext

    fun getMap(): DidiMap2 = map

    fun setIsDisplaying(displaying: Boolean) {
        isDisplaying = displaying
    }

    override fun drawDispatchData(isCache: Boolean) {
        // An unchanged cache only re-enables the drawer; nothing is removed or redrawn.
        if (RewardDispatchCache.matchesCache(rewardInfos)) {
            enabled = true
            return
        }

        clearDrawing()
        // Takes a fresh list from the cache, so the identity check in onComplete tells this draw
        // apart from earlier ones.
        rewardInfos = RewardDispatchCache.cachedRewards.toList()
        drawDispatchCards(rewardInfos!!)
    }

    private fun drawDispatchCards(infos: List<RewardDispatchInfo>) {
        for (info in infos) {
            val hotAreas = info.hotArea
            if (!hotAreas.isNullOrEmpty()) {
                val hotArea = hotAreas[0]
                // A missing fence id or centre skips the rest of this entry.
                val fenceId = hotArea?.fenceId ?: continue
                val fenceCenter = hotArea.fenceCenter ?: continue
                val latLng = LatLng(fenceCenter.lat, fenceCenter.lng)

                val markerView = createMarkerView(info)
                val ivIcon = markerView.findViewById<ImageView>(R.id.iv_img)
                // The image loads asynchronously, so the marker is added only once loading
                // completes, possibly after later redraws.
                ImageLoader.loadImageInto(actContext, ivIcon, info.markerIcon, R.drawable.map_icon_reward_dispatch_img, object : ImageLoader.ImageLoadCallback {
                    override fun onComplete() {
                        // After a clear or a redraw, rewardInfos is null or a different list, so a
                        // late load adds no marker.
                        if (rewardInfos !== infos) return
                        val bitmap = ImageLoader.captureViewBitmap(markerView)
                        // zIndex 4 keeps the marker above the polygons, which use zIndex 1.
                        val markerOptions = buildMarkerOptions(latLng, bitmap, 4)
                        // Every marker shares REWARD_MARKER_KEY, so one remove call in
                        // clearDrawing takes them all off.
                        val marker = map!!.addMarker(REWARD_MARKER_KEY, markerOptions)
                        markers.add(marker)
                        infoByMarkerId[marker.id] = info
                    }
                })

                // A fence that is already drawn ends the handling of this entry here.
                if (polygonsByFenceId.containsKey(fenceId)) {
                    continue
                }
                // A null result means the hot area had no map items, so no entry is recorded for
                // the fence.
                val polygons = buildPolygons(hotArea)
                if (polygons != null) {
                    polygonsByFenceId[fenceId] = polygons
                }
            }

            // One card instance is reused and rebound for each entry with isHideCard 0, so the
            // last such entry is what it shows.
            if (info.isHideCard == 0) {
                setIsDisplaying(true)
                var cv = card
                if (cv == null) {
                    cv = RewardDispatchCard(actContext, map!!)
                    card = cv
                }
                cv.bind(info)
                cv.show()
            }

            if (info.dispatchStatus == 3) {
                scheduleCountdown(info.recomId, info.arrHotAreaTs, info.hotAreaCountdown)
            }

            // Runs once per entry; after a card has been shown it no longer moves the camera.
            refreshMapPadding()
        }
        // Added once per draw; clearDrawing removes it, so listeners don't pile up across redraws.
        map!!.addOnMarkerClickListener(markerClickListener)
    }

    override fun clearDrawing() {
        map!!.remove(REWARD_MARKER_KEY)
        for ((fenceId, polygons) in polygonsByFenceId) {
            for (i in polygons.indices) {
                // Rebuilds the keys used in buildPolygons; fence "f1" with two polygons removes
                // "f1_reward_polygon0" and "f1_reward_polygon1".
                map.remove(fenceId + REWARD_POLYGON_SUFIX + i)
            }
            polygons.clear()
        }
        map.removeOnMarkerClickListener(markerClickListener)
        card?.hide()
        polygonsByFenceId.clear()
        markers.clear()
        infoByMarkerId.clear()
        // Nulling the list makes pending image callbacks give up, and the next cache check
        // compares against null.
        rewardInfos = null
        countdownDisposables.clear()
    }

    /**
     * Hides or shows the drawn items without removing them; the card is only hidden here and is
     * never re-shown.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        for (m in markers) m.setVisible(visible)
        for (polygons in polygonsByFenceId.values) for (p in polygons) p.setVisible(visible)
        if (!visible) card?.hide()
    }

    private fun createMarkerView(info: RewardDispatchInfo): View {
        val markerView = View.inflate(context, R.layout.map_icon_reward_dispatch, null)
        val markerBgShadow = markerView.findViewById<View>(R.id.marker_bg_shadow)
        val markerBgArrow = markerView.findViewById<ImageView>(R.id.marker_bg_arrow)
        val vBg = markerView.findViewById<View>(R.id.v_bg)

        // The turbo message id switches background, shadow and arrow to the turbo drawables.
        if (DISPATCH_MSGID_TURBO == info.msgId) {
            vBg.setBackgroundResource(R.drawable.map_icon_turbo_dispatch_bg)
            markerBgShadow.setBackgroundResource(R.drawable.map_icon_reward_turbo_dispatch_shadow)
            markerBgArrow.setImageResource(R.drawable.map_icon_reward_turbo_dispatch_point)
        } else {
            vBg.setBackgroundResource(R.drawable.map_icon_reward_dispatch_bg)
            markerBgShadow.setBackgroundResource(R.drawable.map_icon_reward_dispatch_shadow)
            markerBgArrow.setImageResource(R.drawable.map_icon_reward_dispatch_point)
        }

        val tvTitle = markerView.findViewById<TextView>(R.id.tv_title)
        val tvContent = markerView.findViewById<TextView>(R.id.tv_content)

        tvTitle.text = info.markerTitle
        tvTitle.setTextColor(ColorUtils.parseColorOrDefault(info.markerTitleColor))

        val markerContent = info.markerContent
        // Empty content hides the line; the HTML highlight is used only when a highlight colour is
        // given.
        if (markerContent.isNullOrEmpty()) {
            tvContent.visibility = View.GONE
        } else {
            tvContent.setTextColor(ColorUtils.parseColorOrDefault(info.markerContentColor))
            val displayText: CharSequence = if (info.markerContentHiLightColor.isNullOrEmpty()) {
                info.markerContent
            } else {
                Html.fromHtml(highlightContent(info.markerContent, info.markerContentHiLightColor))
            }
            tvContent.text = displayText
            tvContent.visibility = View.VISIBLE
        }
        return markerView
    }

    // Text inside braces is shown bold in the highlight colour; line breaks become <br>.
    private fun highlightContent(content: String, color: String): String {
        // With colour "#FF0000", "Earn {5} more" becomes "Earn <font
        // color='#FF0000'><b>5</b></font> more".
        if (TextUtils.isEmpty(content)) return content
        return content
            .replace("{", "<font color='$color'><b>")
            .replace("}", "</b></font>")
            .replace("\n", "<br>")
    }

    private fun buildMarkerOptions(position: LatLng, bitmap: Bitmap, zIndex: Int): MarkerOptions {
        val options = MarkerOptions()
        options.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        // Anchoring at bottom centre puts the arrow tip on the fence centre.
        options.anchor(0.5f, 1.0f)
        options.zIndex(zIndex)
        options.position(position)
        options.clickable(true)
        return options
    }

    /**
     * Returns null when there are no map items; otherwise the list skips polygons the map did not
     * return, so it can be shorter than the item list.
     */
    private fun buildPolygons(hotArea: RewardDispatchInfo.HotArea): MutableList<Polygon>? {
        val mapItems = hotArea.mapItem
        if (mapItems.isNullOrEmpty()) return null

        val polylines = ArrayList<Polygon>()
        for ((index, item) in mapItems.withIndex()) {
            val polygonOptions = PolygonOptions()
            polygonOptions.addAll(toLatLngs(item))
            if (hotArea.fenceColor != null) {
                // Fill and stroke are each set only when their colour is present, with the
                // matching transparency applied.
                polygonOptions.fillColor(ColorUtils.toColorWithAlpha(hotArea.fenceColor, hotArea.fenceTrans))
            }
            if (hotArea.frameColor != null) {
                polygonOptions.strokeColor(ColorUtils.toColorWithAlpha(hotArea.frameColor, hotArea.frameTrans))
                polygonOptions.strokeWidth(ScreenUtils.dpToPx(4f).toFloat())
            }
            polygonOptions.zIndex(1)
            // The caller has already skipped the entry when fenceId is null. Each map item becomes its own
            // polygon keyed by its index; a null result is left out of the list.
            val polyline = map!!.addPolygon(hotArea.fenceId!! + REWARD_POLYGON_SUFIX + index, polygonOptions)
            if (polyline != null) {
                polylines.add(polyline)
            }
        }
        return polylines
    }

    /**
     * A null point list yields an empty list rather than failing.
     */
    private fun toLatLngs(points: List<RewardDispatchInfo.HotArea.HotAreaPoint>?): List<LatLng> {
        val out = ArrayList<LatLng>()
        if (points != null) {
            for (p in points) out.add(LatLng(p.lat, p.lng))
        }
        return out
    }

    private fun refreshMapPadding() {
        // Moves the camera only when no card is displayed and a list has been drawn, reserving
        // 200dp for the card.
        if (!isDisplaying && rewardInfos != null) {
            val cardHeight = ScreenUtils.dpToPx(200f)
            DispatchHotArea.animateToBestArea(cardHeight, map, context)
        }
    }

    // Asks for fresh dispatch info once the hot area countdown has run out.
    private fun scheduleCountdown(recomId: String, startTime: Long, duration: Int) {
        // Times are in seconds. With start 1000, now 1030 and duration 60, remaining is 30.
        val now = System.currentTimeMillis() / 1000
        val elapsed = now - startTime
        // A start time in the future schedules nothing.
        if (elapsed < 0) return
        val remaining = (duration - elapsed).toLong()

        // A countdown that has already run out requests at once, without a timer.
        if (remaining <= 0L) {
            DispatchApi.requestDispatchAction(recomId, 2, DispatchInfoCallback())
            return
        }

        // Emits remaining ticks one second apart, starting at once, so 30 ticks complete about 29
        // seconds later. Completion runs the request on the main thread.
        countdownDisposables.add(Observable.intervalRange(0L, remaining, 0L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(CountdownTask(recomId))
            .subscribe())
    }

    /**
     * Runs when the timer completes and requests dispatch action 2 for the entry.
     */
    private class CountdownTask(private val recomId: String) : Action {
        override fun run() {
            DispatchApi.requestDispatchAction(recomId, 2, DispatchInfoCallback())
        }
    }

    /**
     * Errors are ignored. A response with errno 0 is passed on through whenReady, which calls
     * updateDispatchInfo with 1 and null.
     */
    private class DispatchInfoCallback : ResponseListener<DispatchInfoModel> {
        override fun onSuccess(requestTag: String?, infoModel: DispatchInfoModel?) {
            if (infoModel != null && 0 == infoModel.errno) {
                HomePageController.whenReady(ShowDispatchCallback(infoModel))
            }
        }

        override fun onError(requestTag: String?, response: NBaseResponse?) {}

        private class ShowDispatchCallback(private val model: DispatchInfoModel) : HomePageController.ControllerCallback {
            override fun callback(controller: HomePageController) {
                controller.updateDispatchInfo(model, 1, null)
            }
        }
    }

    companion object {
        /**
         * The marker key, the polygon key suffix and the turbo message id used to match
         * info.msgId.
         */
        private const val REWARD_MARKER_KEY = "reward_marker"
        private const val REWARD_POLYGON_SUFIX = "_reward_polygon"
        private const val DISPATCH_MSGID_TURBO = "driver_dispatch_turbo_bonus"
    }
}
