/*
 * Runs turn-by-turn navigation on a shared-track map and reports its progress to a ShareTrackView
 * callback. startNav reads the destination and pass points from mInterface, builds a navigation
 * presenter over one lazily created navigation context, registers event, lifecycle and off-route
 * callbacks, and starts location updates. The first usable location, cached or live, triggers
 * requestRoute. mNormalRequestCallback starts navigation on the first planned route and switches
 * routes on later ones. Navigation events drive the card, skin and speed views. stopNav sets
 * mIsStop, which late callbacks check, and tears down the presenter, planner and location updates.
 * modifyDest re-plans toward a new destination.
 */
package com.didi.map.sdk.sharetrack.gmap.view

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.didi.common.map.CameraUtils
import com.didi.common.map.DidiMap2
import com.didi.common.map.a.f as IMapElement
import com.didi.common.map.model.BitmapDescriptor
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.MapLocation
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.map.sdk.nav.car.CameraMode
import com.didi.map.sdk.sharetrack.StatusHelper
import com.didi.map.sdk.sharetrack.a.ShareTrackView
import com.didi.map.sdk.sharetrack.common.LocationHelper as LocationUtils
import com.didi.map.sdk.sharetrack.log.ShareTrackLogger
import com.didi.map.sdk.sharetrack.entity.LocationFix
import com.didi.map.sdk.sharetrack.entity.RoutePoint
import com.didi.map.sdk.sharetrack.gmap.MultiSchemeConfig
import com.didi.map.sdk.sharetrack.gmap.ParameterGetter
import com.didi.map.sdk.sharetrack.gmap.lifecycle.NaviLifecycleStub
import com.didi.map.sdk.sharetrack.gmap.navigation.NavigationContracts
import com.didi.map.sdk.sharetrack.hawaii.NaviDataConverter
import com.didi.map.sdk.sharetrack.hawaii.OrderPlannerHelper
import com.didi.map.sdk.sharetrack.hawaii.RoutePlanParam
import com.didi.map.sdk.sharetrack.hawaii.route.HawaiiRouteWrapper
import com.didi.map.sdk.maprouter.info.DriverInfoManager
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption
import com.didichuxing.bigdata.dp.locsdk.LocationCache
import com.didichuxing.bigdata.dp.locsdk.LocationStatusInfo as LocationErrorInfo
import com.didichuxing.bigdata.dp.locsdk.LocationListener
import com.didichuxing.bigdata.dp.locsdk.LocationManager
import com.fenrano.navigation.api.core.INaviPlanner
import com.fenrano.navigation.base.ctx.INaviContext
import com.fenrano.navigation.base.location.INaviLatLng
import com.fenrano.navigation.base.location.INaviLocation
import com.fenrano.navigation.base.location.INaviPoi
import com.fenrano.navigation.base.location.IOrderPassPoint
import com.fenrano.navigation.base.route.IRoute
import com.fenrano.navigation.ctx.NaviContextFactory
import com.fenrano.navigation.engine.event.ArriveEvent
import com.fenrano.navigation.engine.event.DestinationEvent
import com.fenrano.navigation.engine.event.IntersectionEvent
import com.fenrano.navigation.engine.event.LaneEvent
import com.fenrano.navigation.engine.event.NaviEvent
import com.fenrano.navigation.engine.event.SpeedIconEvent
import com.fenrano.navigation.engine.event.VoiceEvent
import com.fenrano.navigation.location.diloc.DMapDiDiLocation
import com.fenrano.navigation.mvp.INaviContract
import com.fenrano.navigation.mvp.NaviFactory
import com.fenrano.navigation.simple.SimpleLatlng
import com.fenrano.navigation.simple.SimplePoi
import java.math.BigInteger

/**
 * Parameters are fetched through mInterface.getParams() at each use rather than stored, except the
 * application context, which is read once into mApplicationContext.
 */
class GMapNavigator(
    private val mMap: DidiMap2,
    private val mInterface: ParameterGetter,
    private val mNavigatorView: NavigationContracts.NavigationView
) : NavigationContracts.Navigator2 {

    private var mApplicationContext: Context = mInterface.getParams().context.applicationContext

    /**
     * The one destination marker this navigator owns. drawDestMarker replaces it, stopNav removes
     * it from the map, and it is the only overlay passed for best-view framing.
     */
    private var mDestMarker: Marker? = null
    /**
     * When non-empty, this replaces the next road name on the card for intersections that
     * StatusHelper.isSpecialStatus flags.
     */
    private var mDestName: String? = null

    /**
     * Latest converted location fix, refreshed on every location callback. It is the route origin
     * and is passed to drawTrack.
     */
    private var mStart: MapLocation? = null
    /**
     * Set by startNav and modifyDest. requestRoute dereferences it with !!, so it must be set
     * before any route request.
     */
    private var mDest: LatLng? = null

    /**
     * Pass points kept in two forms: POIs for planning, and order pass points written into the
     * context's order info.
     */
    private var mPassPointList: List<INaviPoi>? = null
    private var mPassOrderList: List<IOrderPassPoint>? = ArrayList()
    /**
     * The order id in startNav, or poisTimestamp in modifyDest, when the nav stage is allowed;
     * otherwise 0. It is sent as a BigInteger timestamp.
     */
    private var mPassPointTimeStamp = 0L

    private var mCallback: ShareTrackView? = null
    /**
     * Set by stopNav and cleared by startNav. Events and normal planning results that arrive while
     * it is true are dropped.
     */
    private var mIsStop = false
    private var mNaviPlannerApi: INaviPlanner? = null
    private var mHawaiiMvp: INaviContract.IPresenter? = null

    /**
     * True once the first successful route has started navigation. It selects startNavi or
     * changeRoute and is cleared on arrival and in stopNav.
     */
    private var mIsNavGating = false
    /**
     * Ensures the location listener triggers at most one route request. It is cleared either by
     * the listener or by startNav when a location is already known.
     */
    private var mIsFirstRequestRoute = true

    /**
     * Last remaining time and distance from a DestinationEvent, reused by drawTrack after route
     * changes.
     */
    private var remainMinutes = 0
    private var remainMeters = 0

    /**
     * Created once on first use, so every getNavCtxOption call mutates and returns this same
     * object.
     */
    private val mCtp: INaviContext by lazy {
        NaviContextFactory.createNaviContext(mInterface.getParams().context)
    }

    private var mCameraMode: CameraMode = CameraMode.CAR_HEAD_UP

    /**
     * Converts each fix into mStart. Only the first non-null conversion, while
     * mIsFirstRequestRoute is true, requests a route. Errors and status updates are ignored.
     */
    private val mLocationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(didiLocation: DIDILocation) {
            mStart = LocationUtils.convertLocation(didiLocation)
            if (mStart != null) {
                if (mIsFirstRequestRoute) {
                    mIsFirstRequestRoute = false
                    requestRoute()
                }
            }
        }

        override fun onLocationError(error: Int, errInfo: LocationErrorInfo) {}

        override fun onStatusUpdate(s: String, error: Int, message: String) {}
    }

    /**
     * Rewrites order, user and option fields on the shared context and returns it. It runs in
     * startNav and several times per requestRoute, so values reflect the fields as they are at
     * each call.
     */
    private fun getNavCtxOption(): INaviContext {
        val params = mInterface.getParams()
        val ctx = mCtp
        val orderInfo = ctx.getOrderInfo()
        orderInfo?.setOrderId(params.orderId.toString())
        orderInfo?.setOrderStage(params.navType)

        // The traveler id is attached only for allowed nav stages and when order info exists.
        if (MultiSchemeConfig.isStageAllowed(params.navType) && orderInfo != null) {
            orderInfo.setTraverId(DriverInfoManager.getInstance().getTravelerId())
        }
        val userInfo = ctx.getUserInfo()
        userInfo?.setOs("Android")
        userInfo?.setImei("IMEI_PLACEHOLDER")
        userInfo.setCountryId(DriverInfoManager.getInstance().getCountryId())
        userInfo?.setDidiVersion(DriverInfoManager.getInstance().getVersion())
        userInfo?.setBizType(DriverInfoManager.getInstance().getBizType())
        userInfo?.setTicket(DriverInfoManager.getInstance().getTicket())
        userInfo?.setPhone(DriverInfoManager.getInstance().getPhone())
        userInfo?.setUserId(DriverInfoManager.getInstance().getUserId().toString())
        userInfo?.setMapType("google-nav")

        // Because option values are rewritten on every call, pass-nav mode follows the current
        // mPassPointList. For example, an empty list set by modifyDest gives mode 0 on the next
        // requestRoute.
        val naviOption = ctx.getNaviOption()
        naviOption?.setScene(9)
        naviOption?.setLanguage(NaviDataConverter.instance.getLanguageId())

        // 有途经点时开启途经点导航模式
        when (true) {
            (mPassPointList != null && mPassPointList!!.size > 0) ->
                naviOption?.setPassNavMode(1)
            else ->
                naviOption?.setPassNavMode(0)
        }

        naviOption?.setNaviLocLevel(4)
        naviOption?.setVehicleZIndex(88)
        return ctx
    }

    /**
     * Pass points must be converted before getNavCtxOption is called, so the presenter's context
     * gets the right pass-nav mode. Route request, marker and framing follow only after the
     * callbacks are registered.
     */
    override fun startNav() {
        mIsStop = false

        mDest = mInterface.getParams().destLatLng

        val destPointList: List<RoutePoint> = mInterface.getParams().passPoints
        mPassPointList = NaviDataConverter.instance.toNaviPois(destPointList)
        mPassOrderList = NaviDataConverter.instance.toOrderPassPoints(destPointList)

        mPassPointTimeStamp = if (MultiSchemeConfig.isStageAllowed(mInterface.getParams().navType)) {
            mInterface.getParams().orderId
        } else {
            0L
        }

        // Mission-event handling in the presenter is turned off right after creation.
        mHawaiiMvp = NaviFactory.createNaviPresenter(getNavCtxOption(), mMap)
        mHawaiiMvp?.setEnableHandleMissionEvent(false)

        // 设置引导监听器
        mHawaiiMvp?.setNaviEventListener { handleNavEvent(it!!) }

        // 设置导航状态监听回调
        mHawaiiMvp?.setNaviLifeCyleCallback(object : NaviLifecycleStub() {
            // Status 1 marks the skin active and status 2 inactive. Any other status leaves it
            // unchanged.
            override fun onStatusChanged(status: Int) {
                when (status) {
                    1 -> {
                        mNavigatorView.skinView?.setNaviActive(true)
                    }
                    2 -> {
                        mNavigatorView.skinView?.setNaviActive(false)
                    }
                }
            }

            // The GPS status is forwarded unchanged as the card's skin state.
            override fun onGPSStatusChanged(status: Int) {
                mNavigatorView.navCardView?.setSkinState(status)
            }
        })

        // 设置偏航绑定回调
        mHawaiiMvp?.setCallbackByType(INaviPlanner.Type.YAW, object : INaviPlanner.Callback {
            // Off-route re-planning shows the road blink on begin and on each retry. onFinish
            // hides it.
            override fun onBegin(routeType: Int) {
                log("偏航.onBegin")
                mNavigatorView.navCardView?.showRoadBlink()
            }

            override fun onRetry(count: Int) {
                log("偏航.onRetry count : $count")
                mNavigatorView.navCardView?.showRoadBlink()
            }

            override fun onFinish(r: List<IRoute>?, errorCode: Int, routeType: Int) {
                // hide loading
                mNavigatorView.navCardView?.hideRoadBlink()

                when (true) {
                    r.isNullOrEmpty() -> {
                        log("偏航.onFinish fail code : $errorCode")
                    }

                    else -> {
                        // The first re-planned route becomes mCurRoute, so later drawTrack and
                        // DestinationEvent updates use its routeId.
                        mCurRoute = r!![0] // 偏航选择第一条线路
                        val localLocationList = ArrayList<LocationFix>()
                        localLocationList.add(
                            LocationFix(
                                HawaiiRouteWrapper(mCurRoute, routeType)
                            )
                        )
                        log("偏航.onFinish success routeId : ${mCurRoute?.routeId}")

                        // The track is redrawn with the remaining values from the last
                        // DestinationEvent, not values from the new route.
                        if (MultiSchemeConfig.isStageAllowed(mInterface.getParams().navType)) {
                            mCallback?.drawTrack(
                                mCurRoute?.routePoints, remainMinutes, remainMeters,
                                mCurRoute?.routeId, mStart
                            )
                        }
                    }
                }
            }
        })

        // 开始定位
        LocationUtils.startLocationUpdates(
            mApplicationContext, DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY,
            mLocationListener
        )

        // Falls back to the location cache when no live fix has arrived yet.
        if (mStart == null) {
            mStart = LocationUtils.convertLocation(
                LocationCache.getInstance(mApplicationContext).getLastLocation()
            )
        }

        // 有起点请求路径
        if (mStart != null) {
            requestRoute()
            // Cleared after the request so the listener's first fix does not request a second
            // route.
            mIsFirstRequestRoute = false
        }

        // Drawn before the overlay list is built so the marker is included. The entry is null if
        // addMarker threw.
        drawDestMarker()

        val overlays: MutableList<IMapElement?> = ArrayList()
        overlays.add(mDestMarker)

        mHawaiiMvp?.setOverlayForBestVision(null, overlays)

        // Uses the same status value that onCameraModeChange sends for CAR_HEAD_UP.
        mHawaiiMvp?.changeNaviStatus(1)
    }

    /**
     * Set by both the normal and the off-route planning callbacks. Its routeId is sent with every
     * drawTrack.
     */
    private var mCurRoute: IRoute? = null

    /**
     * 设置终点marker
     */
    private fun drawDestMarker() {
        // Removes any previous marker so that repeated calls from modifyDest leave a single
        // destination marker.
        if (mDestMarker != null) {
            mMap.removeMarker(mDestMarker)
            mDestMarker = null
        }

        // The default icon is anchored at its bottom centre (0.5, 1). A custom destIcon is
        // anchored at 75% of its height.
        var anchorY = 1f
        val descriptor: BitmapDescriptor
        if (mInterface.getParams().destIcon != null) {
            anchorY = 0.75f
            descriptor = mInterface.getParams().destIcon
        } else {
            descriptor = BitmapDescriptorFactory.fromResource(
                mApplicationContext,
                com.didiglobal.driver.au.R.drawable.mapkit_gmap_dest_icon
            )
        }
        val options = MarkerOptions().anchor(0.5f, anchorY).icon(descriptor).draggable(false).position(mDest)
        options.zIndex(98)
        // A failing addMarker is only logged, and mDestMarker stays null.
        try {
            mDestMarker = mMap.addMarker(options)
        } catch (e: Exception) {
            log("addMarker Exception:$e")
        }
    }

    /**
     * Precondition: mStart and mDest must be non-null, because their coordinates are read with !!.
     * Both POIs are built with empty name fields.
     */
    private fun requestRoute() {
        log("requestRoute start = ${mStart?.lat} , ${mStart?.lng}   dest = ${mDest?.latitude} , ${mDest?.longitude}")
        val start: INaviLatLng = SimpleLatlng(
            mStart?.lat!!,
            mStart?.lng!!
        )
        val startPoi = SimplePoi(start, "", "")
        val end: INaviLatLng = SimpleLatlng(
            mDest?.latitude!!,
            mDest?.longitude!!
        )
        val endPoi = SimplePoi(end, "", "")

        // Up to 20 recent locations from the location manager are wrapped as navigation locations
        // for the planner.
        val locations = LocationManager.getInstance().getHistoryLocations(20)
        val historyLocations = ArrayList<INaviLocation>()
        for (location in locations) {
            historyLocations.add(DMapDiDiLocation(location))
        }
        val param = RoutePlanParam(startPoi, endPoi, mPassPointList, historyLocations)
        // Pass points and the timestamp are written to the shared context before createPlanner.
        // getNavCtxOption does not touch these fields, so they survive its later calls.
        getNavCtxOption().getOrderInfo()?.setOrderPassPoints(mPassOrderList)
        getNavCtxOption().getOrderInfo()?.setOdPointsTimestamp(BigInteger.valueOf(mPassPointTimeStamp))
        // The planner handle is kept so stopNav can cancel it. onFinish also treats a null handle
        // as destroyed.
        mNaviPlannerApi = OrderPlannerHelper.instance.createPlanner(param, getNavCtxOption(), mNormalRequestCallback)
        if (mStart != null) {
            val startLatLng = LatLng(mStart?.lat!!, mStart?.lng!!)
            // The camera moves to the start at zoom 16.55.
            CameraUtils.moveCamera(mMap, false, 16.55f, startLatLng, null, null)
        }
    }

    /**
     * Set once the planner retries. It changes how an empty result is reported.
     */
    private var isNormalRequestRetry = false

    private val mNormalRequestCallback: INaviPlanner.Callback = object : INaviPlanner.Callback {
        override fun onBegin(routeType: Int) {
            log("requestRoute.begin")
            // Track status 100 is reported when planning begins.
            mCallback?.setTrackStatus(100)
        }

        override fun onRetry(count: Int) {
            log("requestRoute.onRetry : count + $count")
            isNormalRequestRetry = true
        }

        override fun onFinish(r: List<IRoute>?, errorCode: Int, routeType: Int) {
            // Drops results that arrive after stopNav, or after the planner handle was cleared.
            if (mIsStop || mNaviPlannerApi == null) {
                log("requestRoute.onFinish bug navigator is stop or destroy : errorCode + $errorCode")
                return
            }

            when {
                // Error code 33333 clears the drawn history and is checked before the route list.
                errorCode == 33333 -> {
                    mCallback?.drawHistory(null, 0L)
                    log("requestRoute.onFinish call onViaPointExpired")
                }
                // Without a retry, an empty result reports status 201 at once. After a retry, only
                // errorCode 90001 reports 201 and resets the flag, so a retried failure with
                // another code reports nothing.
                r.isNullOrEmpty() -> {
                    if (isNormalRequestRetry) {
                        if (errorCode == 90001) {
                            mCallback?.setTrackStatus(201)
                            isNormalRequestRetry = false
                        }
                    } else {
                        mCallback?.setTrackStatus(201)
                    }
                    log("requestRoute.onFinish fail code = $errorCode")
                }
                else -> {
                    mNavigatorView.navCardView?.hideRoadBlink()

                    mCurRoute = r[0] // 正常算路用第一条路线来导航
                    // The first success starts navigation, shows the track and reports 200. Later
                    // successes, such as after modifyDest, switch the route and clear the road
                    // name.
                    if (mIsNavGating) {
                        mNavigatorView.navCardView?.setRoadName("")
                        mHawaiiMvp?.changeRoute(mCurRoute)
                    } else {
                        mHawaiiMvp?.startNavi(mCurRoute)
                        mCallback?.showTrack()
                        mCallback?.setTrackStatus(200)
                        mIsNavGating = true
                    }

                    log("requestRoute.onFinish success routeId = ${mCurRoute?.routeId}")

                    // Track drawing happens only for allowed nav stages.
                    if (MultiSchemeConfig.isStageAllowed(mInterface.getParams().navType)) {
                        mCallback?.drawTrack(
                            mCurRoute?.routePoints, remainMinutes, remainMeters,
                            mCurRoute?.routeId, mStart
                        )
                    }
                }
            }
        }
    }

    /**
     * Every event is logged, but none is handled once stopNav has run.
     */
    private fun handleNavEvent(it: NaviEvent) {
        Log.d("nav_event", "event = $it")
        if (mIsStop) {
            return
        }
        when (it) {
            is DestinationEvent -> {
                // This is integer division with a 30-second offset. For example, 89 s gives
                // (89+30)/60 = 1 minute and 90 s gives 2 minutes.
                remainMinutes = (it.time + 30) / 60 // 秒换算为分钟，四舍五入
                remainMeters = it.distance
                mNavigatorView.skinView?.updateRemainInfo(remainMinutes, remainMeters)

                if (MultiSchemeConfig.isStageAllowed(mInterface.getParams().navType)) {
                    mCallback?.drawTrack(
                        null, remainMinutes, remainMeters,
                        mCurRoute?.routeId, mStart
                    )
                }
            }
            is IntersectionEvent -> {
                val cardView = mNavigatorView.navCardView
                // Only update types 0 and 1 refresh the intersection, road name and distance.
                if (it.updateType == 0 || it.updateType == 1) {
                    cardView?.setNextIntersection(it.intersection, it.nextIntersection)

                    if (StatusHelper.isSpecialStatus(it.intersection) && !TextUtils.isEmpty(mDestName)) {
                        cardView?.setRoadName(mDestName)
                    } else {
                        cardView?.setRoadName(it.nextRoadName)
                    }

                    cardView?.setLeftDistance(it.leftDistance)
                }
            }
            is LaneEvent -> {
                mNavigatorView.navCardView?.onLaneEvent(it.bitmap, it.updateType)
            }
            is SpeedIconEvent -> {
                val speedView = mNavigatorView.speedInfoView
                speedView?.setLimitSpeed(it.limitSpeed)
                // The near-limit value comes from scaleDistance applied to the limit speed.
                speedView?.setNearLimitSpeed(NaviDataConverter.instance.scaleDistance(it.limitSpeed))
                speedView?.setCurrentSpeed(it.gpsSpeed)
            }
            is VoiceEvent -> {
                mCallback?.setOrderStatus(it.text, it.type)
            }
            is ArriveEvent -> {
                // On arrival, tracking starts, status 300 is reported, and the navigating flag is
                // cleared, so the next planned route calls startNavi again.
                mCallback?.startTracking()
                mCallback?.setTrackStatus(300)
                mIsNavGating = false
            }
        }
    }

    override fun setDestName(destName: String?) {
        mDestName = destName
    }

    /**
     * stopNav sets this to null, so it must be set again before a restart.
     */
    override fun setNavigatorCallback(callback: ShareTrackView) {
        this.mCallback = callback
    }

    /**
     * mIsStop is set first so late callbacks bail out. Listeners are detached before destroy, then
     * the planner is cancelled, the marker removed, references dropped and location updates
     * stopped.
     */
    override fun stopNav() {
        log("stopNav")

        mIsStop = true
        mIsNavGating = false

        mHawaiiMvp?.stopNavi()
        mHawaiiMvp?.setNaviEventListener(null)
        mHawaiiMvp?.setNaviLifeCyleCallback(null)
        mHawaiiMvp?.setCallbackByType(INaviPlanner.Type.YAW, null)
        mHawaiiMvp?.destroy()

        mNaviPlannerApi?.cancel()
        mMap.removeMarker(mDestMarker)
        mHawaiiMvp = null
        mNaviPlannerApi = null
        mCallback = null

        LocationUtils.stopLocationUpdates(mApplicationContext, mLocationListener)
    }

    /**
     * Replaces the pass points, destination and timestamp, redraws the marker, and re-plans from
     * the current mStart, which must be non-null.
     */
    override fun modifyDest(dest: LatLng, routePoints: List<RoutePoint>, poisTimestamp: Long) {
        log("modifyDest.  dest= $dest")
        mPassPointList = NaviDataConverter.instance.toNaviPois(routePoints)
        mPassOrderList = NaviDataConverter.instance.toOrderPassPoints(routePoints)
        mDest = dest
        // For example, with an allowed stage and poisTimestamp 1200, the value 1200 is sent.
        // Otherwise 0 is sent.
        mPassPointTimeStamp = if (MultiSchemeConfig.isStageAllowed(mInterface.getParams().navType)) {
            poisTimestamp
        } else {
            0L
        }
        drawDestMarker()
        requestRoute()
    }

    /**
     * 设置地图边距
     */
    override fun setMapPadding(left: Int, right: Int, top: Int, bottom: Int) {
        // Only the bottom value is logged.
        Log.d("GMapNavigator", "setMapPadding == $bottom")
        // The presenter takes the margins in left, top, right, bottom order, so the arguments are
        // reordered here.
        mHawaiiMvp?.setNavigationLineMargin(left, top, right, bottom)
    }

    /**
     * In head-up mode, the following status is restored. In any other mode, the view zooms to the
     * remaining route with the destination marker in frame.
     */
    override fun doBestView() {
        if (mCameraMode == CameraMode.CAR_HEAD_UP) {
            mHawaiiMvp?.changeNaviStatus(1)
        } else {
            val overlays: MutableList<IMapElement?> = ArrayList()
            overlays.add(mDestMarker)
            mHawaiiMvp?.zoomToLeftRoute(
                null,
                overlays,
                -1
            )
        }
    }

    /**
     * The mode is always stored for doBestView, but only CAR_HEAD_UP and NORTH_UP change the
     * presenter status.
     */
    override fun onCameraModeChange(mode: CameraMode) {
        mCameraMode = mode
        if (mode == CameraMode.CAR_HEAD_UP) {
            mHawaiiMvp?.changeNaviStatus(1)
        } else if (mode == CameraMode.NORTH_UP) {
            mHawaiiMvp?.changeNaviStatus(2)
        }
    }

    companion object {

        private const val TAG = "GMapNavigator"

        /**
         * Sends the message to ShareTrackLogger under the GMapNavigator tag.
         */
        fun log(msg: String) {
            ShareTrackLogger.log(TAG, msg)
        }
    }
}
