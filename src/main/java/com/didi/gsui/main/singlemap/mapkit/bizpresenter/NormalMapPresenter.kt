/*
 * Drives the in-order map for a driver by turning local order broadcasts into map scenes and route
 * refreshes. The constructor registers orderStatusReceiver for four actions: status changes
 * rebuild a scene from currentOrder's displayStatus, finish actions stop navigation, and passenger
 * edits redraw the route. Each scene is an anonymous WaitState, DropoffState or CancelState whose
 * getters read preferCurrentOrder, so they follow the newest currentOrder rather than the copy
 * captured at start. buildRouteData is the one place waypoints become a PointSnapshot, shared by
 * route refreshes and all three scenes. Parking cautions and ETA updates flow back out through
 * local broadcasts and singleton managers.
 */
package com.didi.gsui.main.singlemap.mapkit.bizpresenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.apollo.switches.ApolloConfig
import com.didi.common.map.model.LatLng
import com.didi.gsui.main.singlemap.orderserving.OrderServingStatus
import com.didi.gsui.orderflow.common.strategy.CashPayNoticeStrategy
import com.didi.gsui.orderflow.common.strategy.NotifyStrategyRegistry
import com.didi.gsui.orderflow.common.strategy.RichNotifyStrategy
import com.didi.gsui.orderflow.common.biz.WayPointChangePusher
import com.didi.map.sdk.sharetrack.entity.OrderInfo
import com.didi.util.ArrivalEtaManager
import com.didichuxing.driver.app.BaseApplication
import com.didichuxing.driver.homepage.destination.DestinationStatusManager
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.util.AppInfoUtil
import com.didichuxing.driver.sdk.util.TimeUtils
import com.didichuxing.map.maprouter.sdk.BluetoothPermissionListener
import com.didichuxing.map.maprouter.sdk.IMapRouterContract
import com.didichuxing.map.maprouter.sdk.IncomingSceneType
import com.didichuxing.map.maprouter.sdk.ParkingData
import com.didichuxing.map.maprouter.sdk.business.state.CancelState
import com.didichuxing.map.maprouter.sdk.business.state.DropoffState
import com.didichuxing.map.maprouter.sdk.business.state.WaitState
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointSnapshot
import com.didichuxing.map.maprouter.sdk.navi.NavStatusManager
import com.didiglobal.driver.core.support.util.SystemUtil2
import com.didiglobal.driver.order.model.NOrderInfo
import com.didiglobal.driver.util.CollectionUtils
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.service_api.bubble.TipManager

/**
 * Adds order-driven scenes to SingleMapPresenter; currentOrder, presenter, startScene, stopNavi
 * and initMapRouter come from the parent and are shared by every method here.
 */
class NormalMapPresenter constructor(
    context: Context,
    presenter: IMapRouterContract.IPresenter?
) :
    SingleMapPresenter(context, presenter) {
    private val mapEnvType: Int

    /**
     * Receives only in-process broadcasts, because it is registered through LocalBroadcastManager
     * with exactly the four actions added in registerOrderReceiver.
     */
    private val orderStatusReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val action = intent?.action
            DriverLogger.getInstance().logFile2("mapopt-NormalMapPresenter:onReceive->$action")
            // A null intent or an intent with no action gives a blank action, so nothing is
            // dispatched.
            if (TextUtil.isBlank(action)) {
                return
            }

            when (action) {
                "action_order_finish_success" -> {
                    stopNavi()
                }
                "action_order_serving_activity_finished" -> stopNavi()
                "action_order_modify_by_passenger" -> {
                    // The passenger-modify broadcast names the changed order in params_oid;
                    // refreshRoutes ignores it unless it matches the order shown now.
                    val inoutOid = intent?.getStringExtra("params_oid")
                    refreshRoutes(inoutOid)
                }
                "action_order_status_changed" -> {
                    // The intent is not read further; the new state is taken from currentOrder.
                    handleOrderStatus(intent)
                }

                else -> DriverLogger.getInstance().d4(" unknow action")
            }
        }
    }

    init {
        mapEnvType = ApolloConfig.getInstance().getArriveDestinationRemindDistance()
        // Registration happens once per instance, at construction, before any lifecycle callback.
        registerOrderReceiver()
    }

    override fun onRestoreState(bundle: Bundle?) {
        super.onRestoreState(bundle)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onInit() {
        super.onInit()
        // Once this runs, the receiver stops getting the four order actions, and
        // registerOrderReceiver is only called again when a new instance is built.
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext())
            .unregisterReceiver(orderStatusReceiver)
    }

    private fun registerOrderReceiver() {
        DriverLogger.getInstance()
            .logFile2("mapopt-NormalMapPresenter: 注册行程中接等送广播!")
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).apply {
            registerReceiver(
                orderStatusReceiver,
                IntentFilter().apply {
                    addAction("action_order_status_changed")
                    addAction("action_order_finish_success")
                    addAction("action_order_serving_activity_finished")
                    addAction("action_order_modify_by_passenger")
                })
        }

        DriverLogger.getInstance().d4("mapopt-NormalMapPresenter-onCreatePage-init")
    }

    private fun refreshRoutes(orderId: String?) {
        DriverLogger.getInstance().logFile("modifyRoutes order ID = $orderId")
        // Redraws only when the broadcast's id equals the current order's id; a null currentOrder,
        // or an id for another order, leaves the map untouched.
        if (currentOrder != null && currentOrder?.mOrderId == orderId) {
            // modify route
            var startLat = currentOrder?.mFromLat
            var startLng = currentOrder?.mFromLng
            // The force unwraps throw if the order has no pickup coordinates, before anything is
            // drawn.
            var startPoint = LatLng(startLat!!, startLng!!)
            var endLat = currentOrder?.mToLat
            var endLng = currentOrder?.mToLng
            var endPoint = LatLng(endLat!!, endLng!!)
            // Sends pickup, the waypoint snapshot and the destination in one call; if presenter is
            // null, the route is built but never shown.
            presenter?.updateLayout(
                NamedPoint(startPoint, currentOrder?.mNavStartAddr), buildRouteData(currentOrder!!),
                NamedPoint(endPoint, currentOrder?.mNavDestAddr)
            )
        }
    }

    /**
     * Converts the order's waypoints into a PointSnapshot, keeping server order. For example, an
     * order with two waypoints and version 7 gives time 7 and two points. With no way_point_info,
     * the points list is empty and time stays as the new PointSnapshot set it.
     */
    private fun buildRouteData(order: NOrderInfo): PointSnapshot {
        val routeData = PointSnapshot()
        val routes: MutableList<NamedPoint> = java.util.ArrayList<NamedPoint>()
        if (order.way_point_info != null) {
            // The version number is copied into time so the map side can tell one waypoint set
            // from another.
            routeData.time = order.way_point_info.getVersionNumber()
            if (CollectionUtils.isNotEmpty(order.way_point_info.way_points)) {
                for (point in order.way_point_info.way_points) {
                    var pointLatLng =
                        LatLng(point.lat, point.lng)
                    routes.add(
                        NamedPoint(pointLatLng,
                            point.getName(), point.status
                        )
                    )
                }
            }
        }
        routeData.points = routes
        return routeData
    }

    private fun handleOrderStatus(intent: Intent?) {
        dispatchOrderStatus()
    }

    private fun dispatchOrderStatus() {
        // With no current order, nothing happens, not even initMapRouter.
        currentOrder?.let { order ->
            initMapRouter()
            // display status codes of the order
            when (order.displayStatus) {
                // Statuses 1 and 1024 both open the drop-off scene; 2 opens pickup; 4 goes through
                // the offline-pay flow, which ends in the serving scene. Any other value starts no
                // scene.
                1 -> {
                    startEndScene(order)
                }
                2 -> {
                    startPickupScene(order)
                }
                4 -> {
                    startOfflinePayFlow(order)
                }
                1024 -> {
                    startEndScene(order)
                }
            }
        }
    }

    private fun startPickupScene(order: NOrderInfo) {
        startPickupRoute(order)

    }

    /**
     * 线下支付流
     **/
    private fun startOfflinePayFlow(order: NOrderInfo) {
        // Strategies registered here are run from the serving scene's onNavUpdate via
        // NotifyStrategyRegistry.dispatch(eta), so they must be in place before startServingScene.
        NotifyStrategyRegistry.getInstance().register(RichNotifyStrategy())
        // 线下支付的消息通知
        if (order.mIsOfflinePay == 1) {
            NotifyStrategyRegistry.getInstance().register(CashPayNoticeStrategy())
        }
        startServingScene(order)
    }

    private fun startPickupRoute(order: NOrderInfo) {
        val startPoint = LatLng(order.mFromLat, order.mFromLng)
        val endPoint = LatLng(order.mToLat, order.mToLng)
        // Logs the captured order's endpoints; the scene's getters may later read a newer
        // currentOrder.
        logWaitContract(startPoint, endPoint, order.mOrderId)
        startScene(object : WaitState() {

            // Start, route and destination all go through preferCurrentOrder, so an order update
            // after the scene starts is seen on the next query.
            override fun getNavInfo(): NamedPoint {
                val currentOrder = preferCurrentOrder(order)
                return NamedPoint(
                    LatLng(
                        currentOrder.mFromLat, currentOrder.mFromLng
                    ), currentOrder.mNavStartAddr
                )
            }

            override fun getNavPolicy(): PointSnapshot? {
                val currentOrder = preferCurrentOrder(order)
                return buildRouteData(currentOrder)
            }

            override fun getNavDataProvider(): NamedPoint? {
                val currentOrder = preferCurrentOrder(order)
                return NamedPoint(
                    LatLng(currentOrder.mToLat, currentOrder.mToLng), currentOrder.mNavDestAddr
                )
            }

            // Built from the captured order, not currentOrder, so passenger and status reflect the
            // order at scene start.
            override fun getOrderInfo(): OrderInfo? {
                return OrderInfo().apply {
                    setPassengerId(order.passenger_id)
                    setOrderId(order.mOrderId)
                    setOrderStatus(order.mStatus)
                    setPassengerAvatarUrl(order.mCarPoolPsgHeadUrl)
                }
            }

            override fun onNavPolicyChanged(snapshot: PointSnapshot) {
                // Any change to the waypoints on the map side is reported for the captured order
                // id.
                WayPointChangePusher().pushWayPointChange(order.mOrderId)
            }

            override fun isVoiceEnabled(): Boolean {
                // Voice guidance is on only when feature_state is exactly 1.
                return order.feature_state == 1
            }

            override fun onNavStart() {
                // caution type 1: driving away from the destination
                val parkingData: ParkingData = presenter!!.getParkingData(1)
                broadcastParkingCaution(1, parkingData)
            }
        })
    }

    private fun startEndScene(order: NOrderInfo) {
        startScene(object : DropoffState() {
            override fun getNavInfo(): NamedPoint {
                val currentOrder = preferCurrentOrder(order)
                return NamedPoint(
                    LatLng(
                        currentOrder.mFromLat, currentOrder.mFromLng
                    ), currentOrder.mNavStartAddr
                )
            }

            override fun getNavPolicy(): PointSnapshot? {
                // A hidden destination removes both the waypoint snapshot and the destination, so
                // the drop-off scene navigates with no target.
                if (DestinationStatusManager.isDestinationHidden()) {
                    return null
                }
                val currentOrder = preferCurrentOrder(order)
                return buildRouteData(currentOrder)
            }

            override fun getNavDataProvider(): NamedPoint? {
                if (DestinationStatusManager.isDestinationHidden()) {
                    return null
                }
                val currentOrder = preferCurrentOrder(order)
                return NamedPoint(
                    LatLng(currentOrder.mToLat, currentOrder.mToLng), currentOrder.mNavDestAddr
                )
            }

            // Not an override; nothing in this file calls it.
            fun isPreOrder(): Boolean {
                return order.mOrderType == 1
            }

            // For orders of type 1 this gives seconds until mStartTime: a start of 1000 and an NTP
            // time of 900 give 100, and it turns negative once the start time has passed. Other
            // types use the parent's value.
            override fun getElapsedTime(): Long {
                return if (order.mOrderType == 1) {
                    order.mStartTime - TimeUtils.getNtpTimeSeconds()
                } else {
                    super.getElapsedTime()
                }
            }

            override fun onNavUpdate(eta: Int, distance: Int) {
                // Only the ETA is forwarded; the distance argument is not used here.
                ArrivalEtaManager.getInstance().updateDistance(eta)
            }

            override fun onPushMessage(message: String?, cityCode: String?) {
                ArrivalEtaManager.getInstance().updateEdaEta(message, cityCode)
            }

            override fun onDialogAction(message: String?, cityCode: String?) {
                ArrivalEtaManager.getInstance().updateArrivalText(message, cityCode)
            }

            override fun getOrderInfo(): OrderInfo? {
                return OrderInfo().apply {
                    setPassengerId(order.passenger_id)
                    setOrderId(order.mOrderId)
                    setOrderStatus(order.mStatus)
                    setPassengerAvatarUrl(order.mCarPoolPsgHeadUrl)
                }
            }

            override fun getHostActivity(): FragmentActivity? {
                // The unchecked cast throws ClassCastException if the presenter was built with a
                // non-Activity context.
                return context as FragmentActivity
            }

            override fun isNavRunning(): Boolean {
                // The scene reports navigation as running whenever an order is being served, not
                // from the nav engine's own state.
                return OrderServingStatus.getInstance().isOrderServing()
            }

            override fun getNavIntent(): Intent? {
                return SystemUtil2.createLauncherIntent()
            }

            override fun onNavPolicyChanged(snapshot: PointSnapshot) {
                WayPointChangePusher().pushWayPointChange(order.mOrderId)
            }

            override fun isVoiceEnabled(): Boolean {
                return order.feature_state == 1
            }

            // Starting navigation sends caution type 1 and stopping sends type 0, each with the
            // parking data the presenter returns for that type.
            override fun onNavStart() {
                // caution type 1: driving away from the destination
                val parkingData: ParkingData = presenter!!.getParkingData(1)
                broadcastParkingCaution(1, parkingData)
            }

            override fun onNavStop() {
                // caution type 0: near the destination
                val parkingData: ParkingData = presenter!!.getParkingData(0)
                broadcastParkingCaution(0, parkingData)
            }

            override fun getNavStatus(): NavStatusManager.NavStatus? {
                return NavStatusManager.getInstance().navStatus
            }

            override fun onNavEvent(listener: BluetoothPermissionListener) {
                super.onNavEvent(listener)
                // The parent's handling runs first, then a Bluetooth permission request is made
                // with the same listener.
                BluetoothPermissionRequest(context, listener).request()
            }
        }, IncomingSceneType.END_SCENE)
    }

    private fun startServingScene(order: NOrderInfo) {
        DriverLogger.getInstance().d4("MEMORYOPT-mMapPresenter.start")
        startScene(object : CancelState() {

            override fun getNavInfo(): NamedPoint {
                val currentOrder = preferCurrentOrder(order)
                return NamedPoint(
                    LatLng(
                        currentOrder.mFromLat, currentOrder.mFromLng
                    ), currentOrder.mNavStartAddr
                )
            }

            override fun getNavPolicy(): PointSnapshot? {
                val currentOrder = preferCurrentOrder(order)
                return buildRouteData(currentOrder)
            }

            override fun getNavDataProvider(): NamedPoint? {
                val currentOrder = preferCurrentOrder(order)
                return NamedPoint(
                    LatLng(currentOrder.mToLat, currentOrder.mToLng), currentOrder.mNavDestAddr
                )
            }

            override fun onNavUpdate(eta: Int, distance: Int) {
                // Notice checks run on every update, even while the app is in the background.
                ArrivalEtaManager.getInstance().checkOrderNotices(distance, eta)
                if (DriverApplication.getInstance().isDebugBuild()) {
                    DriverLogger.getInstance()
                        .logFile("NormalOrderMapPresenter", "onUpdateEta:$eta")
                }
                try {
                    // In the background, the update stops here. If the foreground check throws,
                    // the catch lets it go on as if the app were in front.
                    if (!AppInfoUtil.isAppForeground(DriverApplication.getInstance())) {
                        return
                    }
                } catch (e: Exception) {
                    // go on when the foreground check fails
                }
                ArrivalEtaManager.getInstance().updateDistance(eta)
                // Runs the strategies registered in startOfflinePayFlow with the current ETA.
                NotifyStrategyRegistry.getInstance().dispatch(eta)
                TipManager.getInstance().showTip(order.mOrderId, eta)
            }

            override fun onPushMessage(message: String?, cityCode: String?) {
                ArrivalEtaManager.getInstance().updateEdaEta(message, cityCode)
            }

            override fun onDialogAction(message: String?, cityCode: String?) {
                ArrivalEtaManager.getInstance().updateArrivalText(message, cityCode)
            }

            override fun getHostActivity(): FragmentActivity? {
                return context as FragmentActivity
            }

            override fun isNavRunning(): Boolean {
                return OrderServingStatus.getInstance().isOrderServing()
            }

            // Unlike the other two scenes, this one sends only order id and status, with no
            // passenger id or avatar.
            override fun getOrderInfo(): OrderInfo? {
                return OrderInfo().apply {
                    setOrderId(order.mOrderId)
                    setOrderStatus(order.mStatus)
                }
            }

            override fun getNavIntent(): Intent? {
                return SystemUtil2.createLauncherIntent()
            }

            override fun onNavPolicyChanged(snapshot: PointSnapshot) {
                WayPointChangePusher().pushWayPointChange(order.mOrderId)
            }

            override fun getNavStatus(): NavStatusManager.NavStatus? {
                return NavStatusManager.getInstance().navStatus
            }

            override fun onNavEvent(listener: BluetoothPermissionListener) {
                super.onNavEvent(listener)
                BluetoothPermissionRequest(context, listener).request()
            }
        }, IncomingSceneType.END_SCENE)
    }

    private fun broadcastParkingCaution(cautionType: Int, data: ParkingData) {
        val intent = Intent("action_driver_caution_by_map")
        intent.putExtra("intent_key_driver_caution_type", cautionType)
        // The cast throws ClassCastException if the ParkingData instance is not Parcelable; the
        // broadcast stays in-process through LocalBroadcastManager.
        intent.putExtra("intent_key_driver_parking_status", data as Parcelable)
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent)
    }

    private fun logWaitContract(startPoint: LatLng?, endPoint: LatLng?, oid: String) {
        // A null point is logged as an empty string rather than "null".
        val to = endPoint?.toString() ?: ""
        val from = startPoint?.toString() ?: ""
        val detail = "start=$from, dest=$to"
        DriverLogger.getInstance().logFile2("NormalMapPresenter:WaitContract->$detail, oid=$oid")
    }

    /**
     * Returns the live currentOrder when one is set and falls back to the order the scene was
     * started with, so getters never return null.
     */
    private fun preferCurrentOrder(order: NOrderInfo): NOrderInfo {
        return currentOrder ?: order
    }

}
