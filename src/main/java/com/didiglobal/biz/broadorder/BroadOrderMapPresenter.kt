/*
 * Drives the map for a broad order card: updateBroadOrder or updateBroadOrderModel stores the
 * order id, start and end coordinates and a list of map points into shared fields, and
 * prepareScene then starts a map scene that either plans a route from start to end or only shows
 * the start point. The OrderState objects passed to the inherited startScene read those fields
 * back, so an update call has to come before prepareScene, which also runs again on state restore.
 * The other members pass bubble views, margins and interactivity flags to the wrapped map
 * presenter, and ETA/EDA callbacks are posted on the EventBus.
 */
package com.didiglobal.biz.broadorder

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import com.didi.common.map.model.LatLng
import com.didi.map.sdk.sharetrack.entity.OrderInfo
import com.didiglobal.biz.broadorder.base.marker.EtaEdaInfoEvent
import com.didiglobal.driver.biz.map.AbsMapScenePresenter
import com.didichuxing.apollo.sdk.ApolloExperiment
import com.didichuxing.apollo.sdk.ApolloParams
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.driver.sdk.CountryUtils
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.util.CoordinateUtils
import com.didichuxing.map.maprouter.sdk.IMapRouterContract
import com.didichuxing.map.maprouter.sdk.IncomingSceneType
import com.didichuxing.map.maprouter.sdk.business.state.OrderState
import com.didichuxing.map.maprouter.sdk.business.point.RoutePoint
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointList
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointSnapshot
import com.didichuxing.nightmode.sdk.NightModeState
import com.didiglobal.driver.core.support.apollo.ApolloToggles
import com.didiglobal.driver.order.OrderManager
import com.didiglobal.driver.order.broad.model.MapPoint
import com.didiglobal.driver.order.model.NOrderInfo
import com.didiglobal.ui.text.GlobalTextView
import com.garvidor.didi.util.ScreenUtils
import org.greenrobot.eventbus.EventBus

class BroadOrderMapPresenter(context: Context, presenter: IMapRouterContract.IPresenter?) : AbsMapScenePresenter(context, presenter) {
    /**
     * Set by the last update call. A value of 1 drops the end point and the secondary bubble,
     * forces hasValidRoute to false, and turns routing off in Australia.
     */
    private var sceneType = 0
    private var hasValidRoute = false
    /**
     * Both points stay at (0,0) until an update call, and a restore before any update starts the
     * scene with these values.
     */
    private var startPoint: LatLng = LatLng(0.0, 0.0)
    private var endPoint: LatLng = LatLng(0.0, 0.0)
    private var orderId = ""
    /**
     * getBusinessList returns this same instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    private val points = ArrayList<RoutePoint>()
    /**
     * These holder objects are kept for the presenter's lifetime; each update swaps in fresh inner
     * point lists.
     */
    private val routeData = PointSnapshot()
    private val secondaryRouteData = PointList()
    /**
     * This is constant true, so getNavPolicy always returns routeData and isActive always reports
     * true.
     */
    private val routeEnabled = true

    /**
     * Rebuilds the scene from whatever fields were last stored, because restore does not call an
     * update method.
     */
    override fun onRestoreState(bundle: Bundle?) {
        super.onRestoreState(bundle)
        prepareScene()
    }

    /**
     * Only stores state and draws nothing; prepareScene must follow for the map to change.
     */
    fun updateBroadOrder(orderId: String, srcLat: Double, srcLng: Double, dstLat: Double, dstLng: Double, sceneType: Int, list: List<MapPoint>?) {
        this.orderId = orderId
        this.sceneType = sceneType
        this.startPoint = LatLng(srcLat, srcLng)
        this.endPoint = LatLng(dstLat, dstLng)
        hasValidRoute = true
        // hasValidRoute stays true only for a list of two or more items that all have lineType
        // other than 0 while sceneType is not 1. For example, lineTypes [1,1] keep it true, [1,0]
        // clear it, and a null or one-item list clears it.
        list?.takeIf { it.size > 1 }?.let {
            for (item in it) {
                // When sceneType is 1 this condition never holds, so any list with two or more
                // items clears the flag.
                if (item.lineType != 0 && sceneType != 1) {
                    continue
                }
                hasValidRoute = false
            }
        } ?: run {
            hasValidRoute = false
        }

        points.clear()
        // Fresh lists are assigned here, so points from the previous order never leak into the new
        // one.
        routeData.points = arrayListOf()
        secondaryRouteData.points = arrayListOf()
        list?.let {
            var isSecondaryRouteReady = false
            for (item in it) {
                // pointType 3 and 4 are kept off the marker list. Every other point becomes a
                // RoutePoint with kind 0 for pointType 0 or 1, and kind 1 otherwise.
                if (item.pointType == 3 || item.pointType == 4) {
                } else {
                    points.add(RoutePoint(LatLng(item.lat, item.lng), if (item.pointType == 0 || item.pointType == 1) 0 else 1, item.address, orderId))
                }
                // Type 4 points go only into routeData, which the scene reads through
                // getNavPolicy.
                if (item.pointType == 4) {
                    routeData.points.add(NamedPoint(LatLng(item.lat, item.lng), item.address))
                }
                // Only the leading run of lineType 1 items is collected, because the first item
                // with another lineType latches the flag. For example, lineTypes [1,1,0,1] give a
                // secondary route of the first two points.
                if (item.lineType != 1 || isSecondaryRouteReady) {
                    isSecondaryRouteReady = true
                } else {
                    secondaryRouteData.points.add(NamedPoint(LatLng(item.lat, item.lng), item.address))
                }
            }
        }
    }

    /**
     * Runs exactly the same steps on the same fields as updateBroadOrder, so equal inputs leave
     * the presenter in the same state.
     */
    fun updateBroadOrderModel(orderId: String, srcLat: Double, srcLng: Double, dstLat: Double, dstLng: Double, sceneType: Int, list: List<MapPoint>?) {
        this.orderId = orderId
        this.sceneType = sceneType
        this.startPoint = LatLng(srcLat, srcLng)
        this.endPoint = LatLng(dstLat, dstLng)
        hasValidRoute = true
        list?.takeIf { it.size > 1 }?.let {
            for (item in it) {
                if (item.lineType != 0 && sceneType != 1) {
                    continue
                }
                hasValidRoute = false
            }
        } ?: run {
            hasValidRoute = false
        }

        points.clear()
        routeData.points = arrayListOf()
        secondaryRouteData.points = arrayListOf()
        list?.let {
            var isSecondaryRouteReady = false
            for (item in it) {
                // 过滤类型为 3、4 的途经点，不展示到地图上
                if (item.pointType == 3 || item.pointType == 4) {
                } else {
                    points.add(RoutePoint(LatLng(item.lat, item.lng), if (item.pointType == 0 || item.pointType == 1) 0 else 1, item.address, orderId))
                }
                if (item.pointType == 4) {
                    routeData.points.add(NamedPoint(LatLng(item.lat, item.lng), item.address))
                }
                if (item.lineType != 1 || isSecondaryRouteReady) {
                    isSecondaryRouteReady = true
                } else {
                    secondaryRouteData.points.add(NamedPoint(LatLng(item.lat, item.lng), item.address))
                }
            }
        }
    }

    fun prepareScene() {
        DriverLogger.getInstance().logFile2("mapopt-播单场景准备start")
        try {
            // Routing is refused only for sceneType 1 in Australia. In that case only the start
            // point is shown, and only if it passes the coordinate check.
            if (isRouteAllowed()) {
                // 如果规划到终点
                zoomInRoute(startPoint, endPoint)
            } else {
                // 否则只显示出发点
                if (CoordinateUtils.isValidCoordinate(startPoint.latitude, startPoint.longitude)) {
                    showPoint(startPoint)
                }
            }
        } catch (t: Throwable) {
        }
    }


    /**
     * Null or empty text is ignored, so no blank bubble replaces the current top view.
     */
    fun showBubble(text: String?, nightMode: NightModeState) {
        if (TextUtils.isEmpty(text)) return
        presenter?.applyTopView(createBubbleView(text, nightMode), nightMode)
    }


    fun showSecondaryBubble(text: String?, nightMode: NightModeState) {
        // Besides empty text, sceneType 1 also suppresses the bottom bubble.
        if (TextUtils.isEmpty(text) || sceneType == 1) return
        presenter?.applyBottomView(createBubbleView(text, nightMode), nightMode)
    }

    fun setMapMargins(mapMargins: Padding) {
        // When the wrapped presenter is missing, the call is logged and tracked instead of
        // silently dropped.
        if (presenter == null) {
            DriverLogger.getInstance().logAndTrack("BroadOrderMapPresenter mMapPresenter is null")
            return
        }
        presenter?.setMargin(mapMargins)
    }

    fun setMapState(isMapInteractive: Boolean, delay: Int) {
        if (presenter == null) {
            DriverLogger.getInstance().logAndTrack("BroadOrderMapPresenter mMapPresenter is null")
            return
        }
        presenter?.notifyBroadOrderState(isMapInteractive, delay)
    }

    /**
     * The exception flag wins over the correction flag when both are set. startStayTime only
     * supplies a default and is not read.
     */
    fun logMapMarginChange(mapMargins: Padding, isExceptionCallBack: Boolean = false, isCorrectionCallBack: Boolean = false, startStayTime: Long = 0) {
        if (isExceptionCallBack) {
            DriverLogger.getInstance().logWithTag(
                    "MapSkinV2_NEW", "orderCardV2 MapMarginChangeCallBack : exceptionMapVisibleArea = $mapMargins")
        } else if (isCorrectionCallBack) {
            DriverLogger.getInstance().logWithTag(
                    "MapSkinV2_NEW", "orderCardV2 MapMarginChangeCallBack : correctionMapVisibleArea = $mapMargins")
        } else {
            DriverLogger.getInstance().logWithTag(
                    "MapSkinV2_NEW", "orderCardV2 MapMarginChangeCallBack : mapVisibleArea = $mapMargins")
        }
    }

    fun isMarginWideEnough(mapMargin: Padding): Boolean {
        // Visible height is bottom minus top, compared with a quarter of the screen height. For
        // example, on a 2000 px screen the threshold is 500, so top 300 and bottom 900 give 600
        // and pass.
        val mapVisibleHeight = mapMargin.bottom - mapMargin.top
        return mapVisibleHeight >= ScreenUtils.getScreenHeight() / 4
    }

    // 设置气泡样式
    private fun createBubbleView(text: String?, nightMode: NightModeState): TextView {
        // Uses the application context rather than the constructor's context, so the view does not
        // depend on the constructor's context.
        val context: Context = DriverApplication.getInstance().applicationContext
        val txt = GlobalTextView(context)
        txt.text = text
        txt.maxWidth = ScreenUtils.dpToPx(235f)
        txt.ellipsize = TextUtils.TruncateAt.END
        txt.gravity = Gravity.START
        txt.includeFontPadding = false
        // When the experiment is hit, text size and max lines come from its params (defaulting to
        // 16 and 2) with 8 dp vertical padding and a 1.0 line-spacing multiplier. Otherwise fixed
        // values apply: 6 dp padding and a 1.25 multiplier.
        val exp: ApolloExperiment = ApolloSdk.getExperiment(ApolloToggles.broadCardKey)
        if (exp.isHit) {
            txt.setPadding(0, ScreenUtils.dpToPx(8f), 0, ScreenUtils.dpToPx(8f))
            txt.setLineSpacing(txt.lineSpacingExtra, 1.0f)
            val params: ApolloParams = exp.params
            txt.textSize = params.getParam("size", 16f)
            txt.maxLines = params.getParam("lines", 2)
        } else {
            txt.setPadding(0, ScreenUtils.dpToPx(6f), 0, ScreenUtils.dpToPx(6f))
            txt.setLineSpacing(txt.lineSpacingExtra, 1.25f)
            txt.textSize = 16f
            txt.maxLines = 2
        }
        // Only DAY gets the dark text color; every other night-mode state uses opaque white.
        if (nightMode == NightModeState.DAY) {
            txt.setTextColor(0xFF333333.toInt())
        } else {
            txt.setTextColor(0xFFFFFFFF.toInt())
        }
        txt.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        return txt
    }

    /**
     * When this returns false, prepareScene falls back to showPoint.
     */
    private fun isRouteAllowed(): Boolean {
        // 澳洲且 sceneType 为 1 时不规划路线
        return !(CountryUtils.isCountry("australia")
                && sceneType == 1)
    }

    private fun showPoint(point: LatLng?) {
        // Without a wrapped presenter no scene is started and nothing is logged.
        presenter ?: return
        val pointStr = point?.toString() ?: ""
        DriverLogger.getInstance().logFile2("mapopt-播单:showPoint->" + pointStr)
        val order: NOrderInfo? = OrderManager.getInstance().currentOrder
        // This local sceneType shadows the field. It is PLAY_ORDER only when a current order
        // exists and is active.
        val sceneType = if (order != null && order.isActive) {
            IncomingSceneType.PLAY_ORDER
        } else {
            IncomingSceneType.END_SCENE
        }
        // The single-point scene supplies just the order id, stage and the point itself; no route
        // data is provided.
        startScene(object : OrderState() {
            override fun getOrderInfo(): OrderInfo {
                return OrderInfo().apply {
                    setOrderId(orderId)
                    setOrderStage(5)
                }
            }

            override fun getNavInfo(): NamedPoint? {
                return NamedPoint(point, pointStr)
            }

            override fun onNavUpdate(eta: Int, eda: Int) {
                // The event constructor receives eda first and eta second, the reverse of the
                // callback's parameter order.
                EventBus.getDefault().post(EtaEdaInfoEvent(eda, eta))
            }
        }, sceneType)
    }

    private fun zoomInRoute(start: LatLng?, end: LatLng?) {
        presenter ?: return
        val startStr = start?.toString() ?: ""
        val endStr = end?.toString() ?: ""
        DriverLogger.getInstance().logFile2("mapopt-播单:zoomInRoute->" + startStr + " " + endStr)
        val order: NOrderInfo? = OrderManager.getInstance().currentOrder
        val sceneType = if (order != null && order.isActive) {
            IncomingSceneType.PLAY_ORDER
        } else {
            IncomingSceneType.END_SCENE
        }
        // The overrides read presenter fields through this@BroadOrderMapPresenter each time they
        // are called, so values stored by a later update call show up in any later query from the
        // map layer.
        startScene(object : OrderState() {
            override fun getOrderInfo(): OrderInfo {
                return OrderInfo().apply {
                    setOrderId(orderId)
                    setOrderStage(5)
                }
            }

            override fun getNavInfo(): NamedPoint? {
                return NamedPoint(start, startStr)
            }

            override fun getNavDataProvider(): NamedPoint? {
                // With sceneType 1 no end point is given, matching getMode returning 1 for the
                // same case.
                return if (this@BroadOrderMapPresenter.sceneType == 1) null else NamedPoint(end, endStr)
            }

            override fun getMode(): Int {
                return if (this@BroadOrderMapPresenter.sceneType == 1) 1 else 0
            }

            override fun onNavUpdate(eta: Int, eda: Int) {
                EventBus.getDefault().post(EtaEdaInfoEvent(eda, eta))
            }

            override fun getBusinessList(): List<RoutePoint>? {
                return this@BroadOrderMapPresenter.points
            }

            override fun getNavMode(): Int {
                return -1
            }

            override fun isEnabled(): Boolean {
                // Exposes the flag computed in the update calls, so a short, null or sceneType 1
                // list disables this scene.
                return this@BroadOrderMapPresenter.hasValidRoute
            }

            override fun getNavPolicy(): PointSnapshot? {
                // Because routeEnabled is constant true, this always returns routeData, which
                // holds only the type 4 points.
                return if (this@BroadOrderMapPresenter.routeEnabled) this@BroadOrderMapPresenter.routeData else null
            }

            override fun isActive(): Boolean {
                return this@BroadOrderMapPresenter.routeEnabled
            }

            override fun getRouteInfo(): PointList? {
                return this@BroadOrderMapPresenter.secondaryRouteData
            }
        }, sceneType)
    }
}
