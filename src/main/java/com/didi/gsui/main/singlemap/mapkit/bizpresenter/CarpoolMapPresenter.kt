/*
 * Drives the map for carpool orders by listening for order events on the app-wide local broadcast
 * bus. Finish events stop navigation, while status-change and carpool notifications rebuild the
 * route scene. Routes come from OrderServingClient's route plans: every plan but the last becomes
 * a waypoint, and the last becomes the destination. When plans are missing, the current order's
 * station and drop-off fields are used instead. A RouteCallback carries the waypoints, nav mode
 * and destination into startScene, and it passes navigation progress on to ArrivalEtaManager.
 */
package com.didi.gsui.main.singlemap.mapkit.bizpresenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.didi.common.map.model.LatLng
import com.didi.map.sdk.sharetrack.entity.OrderInfo
import com.didi.util.ArrivalEtaManager
import com.didichuxing.driver.app.BaseApplication
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.orderflow.common.net.model.NRoutePlanData
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.map.maprouter.sdk.BluetoothPermissionListener
import com.didichuxing.map.maprouter.sdk.IMapRouterContract
import com.didichuxing.map.maprouter.sdk.IncomingSceneType
import com.didichuxing.map.maprouter.sdk.business.state.CarpoolState
import com.didichuxing.map.maprouter.sdk.business.point.RoutePoint
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint
import com.didichuxing.map.maprouter.sdk.navi.NavStatusManager
import com.didiglobal.driver.core.support.util.SystemUtil2
import com.didi.gsui.main.singlemap.orderserving.OrderServingStatus

class CarpoolMapPresenter(context: Context, presenter: IMapRouterContract.IPresenter?) : SingleMapPresenter(context, presenter) {

    /**
     * Finish and activity-finished actions stop navigation. Every other non-null action goes to
     * handleOrderAction, which ignores any action other than status-changed and carpool
     * notification.
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            DriverLogger.getInstance().logFile2("CarpoolMapPresenter:onReceive->" + action)
            if ("action_order_finish_success" == action || "action_order_serving_activity_finished" == action) {
                stopNavi()
            } else if (action != null) {
                onActionReceived(action)
            }
        }
    }

    /**
     * This runs after the SingleMapPresenter constructor, so the receiver is registered as soon as
     * the instance exists.
     */
    init {
        registerReceiver()
    }

    override fun onRestoreState(bundle: Bundle?) {
        super.onRestoreState(bundle)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onInit() {
        super.onInit()
        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).unregisterReceiver(mReceiver)
    }

    /**
     * The filter covers exactly the four actions that onReceive checks for.
     */
    private fun registerReceiver() {
        DriverLogger.getInstance().logFile2("mapopt-CarPoolOrderMapPresenter: 注册行程中接等送广播!")
        val app = BaseApplication.getApplication()
        val filter = IntentFilter()
        filter.addAction("action_order_status_changed")
        filter.addAction("action_order_finish_success")
        filter.addAction("action_carpool_order_notification")
        filter.addAction("action_order_serving_activity_finished")
        LocalBroadcastManager.getInstance(app).registerReceiver(mReceiver, filter)
    }

    private fun onActionReceived(action: String) {
        handleOrderAction(action)
    }

    /**
     * Without a current order nothing happens. For the two route actions, the map router is
     * reinitialized first, and then display status picks the nav mode: 1 gives 0, 2 gives 1, and 4
     * gives 2. Any other status, such as 3, reinitializes the router but starts no scene.
     */
    private fun handleOrderAction(action: String) {
        val order = currentOrder ?: return
        if ("action_order_status_changed" == action
            || "action_carpool_order_notification" == action
        ) {
            initMapRouter()
            when (order.displayStatus) {
                1 -> showRouteForStatus1()
                2 -> showRouteForStatus2()
                4 -> showRouteForStatus4()
            }
        }
    }

    private fun showRouteForStatus1() {
        showRoute(0)
    }

    private fun showRouteForStatus2() {
        showRoute(1)
    }

    private fun showRouteForStatus4() {
        showRoute(2)
    }

    /**
     * Waypoints and destination each call OrderServingClient.getRoutePlans() separately, so both
     * reflect the plan list as it stands at this moment.
     */
    private fun showRoute(navMode: Int) {
        val businessData: List<RoutePoint> = buildWaypoints()
        val destPlan = getDestinationPlan()
        val delegate: RouteCallback = RouteCallback(businessData, navMode, destPlan, this)
        startScene(delegate, IncomingSceneType.END_SCENE)
    }

    /**
     * Every planned point except the last one, which is the destination; without a plan,
     * the order's station unless the order is already in service.
     */
    private fun buildWaypoints(): List<RoutePoint> {
        val businessData: MutableList<RoutePoint> = mutableListOf()
        val planList = OrderServingClient.getRoutePlans()
        // With 3 plans, indices 0 and 1 become waypoints and index 2 is left for
        // getDestinationPlan. Null entries are skipped. A single plan falls through to the else
        // branch, yet getDestinationPlan still uses it as the destination.
        if (planList != null && planList.size > 1) {
            val size = planList.size - 1
            if (size > 0) {
                for (i in 0 until size) {
                    val plan = planList[i]
                    if (plan != null) {
                        businessData.add(
                            RoutePoint(
                                LatLng(plan.mLat, plan.mLng),
                                plan.mType, plan.mCoordName, plan.mOid
                            )
                        )
                    }
                }
            }
        } else {
            // A null order makes the let block add nothing, and display status 4 also yields an
            // empty list. Otherwise the one station point uses type 0.
            if (currentOrder == null || currentOrder?.displayStatus != 4) {
                currentOrder?.let {
                    businessData.add(
                        RoutePoint(
                            LatLng(it.mStationLat, it.mStationLng),
                            0,
                            currentOrder?.mStationName, currentOrder?.mOrderId
                        )
                    )
                }
            }
        }
        return businessData
    }

    /**
     * This returns the last plan whenever at least one plan exists. Otherwise it builds a fresh
     * NRoutePlanData from the order's drop-off coordinates and name. The result is null only when
     * there are no plans and no current order.
     */
    private fun getDestinationPlan(): NRoutePlanData? {
        val planData = OrderServingClient.getRoutePlans()
        val result = if (planData != null && planData.size > 0) planData[planData.size - 1] else {
            DriverLogger.getInstance().logFile2("CarpoolMapPresenter:getDestLatLng->getTailPlanData is null")
            currentOrder?.let {
                NRoutePlanData().apply {
                    mLat = it.mToLat
                    mLng = it.mToLng
                    mCoordName = it.mToName
                }
            }
        }

        return result
    }


    /**
     * This is the CarpoolState handed to startScene. It keeps the presenter so that the order and
     * context are read when the router asks for them, not when the callback is built.
     */
    class RouteCallback(
        private val businessList: List<RoutePoint>,
        private val navMode: Int,
        private val routePlan: NRoutePlanData?,
        private val presenter: CarpoolMapPresenter
    ) :
        CarpoolState() {

        override fun getBusinessList(): List<RoutePoint> {
            return businessList
        }

        override fun getNavMode(): Int {
            return navMode
        }

        /**
         * With no destination plan, no named point is supplied.
         */
        override fun getNavDataProvider(): NamedPoint? {
            return if (routePlan == null) {
                null
            } else NamedPoint(
                LatLng(routePlan.mLat, routePlan.mLng),
                routePlan.mCoordName
            )
        }

        /**
         * The order is read at call time. An empty OrderInfo is returned when there is no current
         * order.
         */
        override fun getOrderInfo(): OrderInfo = presenter.currentOrder?.let {
            OrderInfo().apply {
                setOrderId(it.mOrderId)
                setOrderStatus(it.mStatus)
            }
        } ?: OrderInfo()

        override fun getHostActivity(): FragmentActivity {
            // This cast throws ClassCastException if the presenter was created with a context that
            // is not a FragmentActivity.
            return presenter.context as FragmentActivity
        }

        /**
         * Navigation counts as running whenever an order is being served, whatever the navigation
         * state is.
         */
        override fun isNavRunning(): Boolean {
            return OrderServingStatus.getInstance().isOrderServing
        }

        /**
         * Remaining distance, pushed title and text, and dialog key/value pairs are each passed on
         * to the shared ArrivalEtaManager.
         */
        override fun onNavUpdate(leftDistance: Int, leftTime: Int) {
            ArrivalEtaManager.getInstance().updateDistance(leftDistance)
        }

        override fun onPushMessage(leftTitle: String?, leftText: String?) {
            ArrivalEtaManager.getInstance().updateEdaEta(leftTitle, leftText)
        }

        override fun onDialogAction(key: String?, value: String?) {
            ArrivalEtaManager.getInstance().updateArrivalText(key, value)
        }

        override fun getNavIntent(): Intent {
            return SystemUtil2.createLauncherIntent()
        }

        override fun getNavStatus(): NavStatusManager.NavStatus {
            return NavStatusManager.getInstance().navStatus
        }

        /**
         * The base handling runs first, and then a Bluetooth permission request is made with the
         * presenter's context and the caller's listener.
         */
        override fun onNavEvent(listener: BluetoothPermissionListener?) {
            super.onNavEvent(listener)
            val context: Context = presenter.context
            val requestHelper = BluetoothPermissionRequest(context, listener)
            requestHelper.request()
        }
    }


}
