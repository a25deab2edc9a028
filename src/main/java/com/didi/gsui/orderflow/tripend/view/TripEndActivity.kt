/*
 * Shows the end-of-trip or cancellation page for one order id. Every launch intent, new intent or
 * local broadcast runs handleIntent, which reads the extras, sets the title bar and fetches the
 * order's final detail over the network. The reply fills the shared OrderDataHolder and picks one
 * of four fragments by scene, order status and config switches, then an optional popup is shown.
 * sceneType is shared by the title bar, the fragment choice and finish(), which moves the app to
 * the home scene when the page leaves.
 */
package com.didi.gsui.orderflow.tripend.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.apollo.switches.ApolloConfig
import com.didi.gsui.main.CancelOrderManager
import com.didi.gsui.orderflow.common.strategy.NotifyStrategyRegistry
import com.didi.gsui.orderflow.rating.RatingState
import com.didi.util.OmegaEventTracker
import com.didichuxing.driver.app.BaseApplication
import com.didichuxing.driver.app.SceneInfo
import com.didichuxing.driver.app.toAppScene
import com.didichuxing.driver.helper.AnalyticsEvents
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.orderflow.common.net.legacy.TripDetailClient
import com.didichuxing.driver.orderflow.common.net.model.NTripDetailResponse
import com.didichuxing.driver.orderflow.tripend.model.OrderDataHolder
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.map.maprouter.sdk.IncomingSceneType
import com.didichuxing.omega.sdk.init.OmegaSDK
import com.didiglobal.driver.au.R
import com.didiglobal.driver.biz.map.SingleMapBizManager
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.core.ui.dialog.common.DialogDriver
import com.didiglobal.driver.core.ui.dialog.common.DialogView
import com.didiglobal.driver.order.filter.FilterSwitch
import com.didiglobal.service_api.bridge.SessionStatsWrapper
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.util.ToastUtils

class TripEndActivity : RawActivity(), FilterSwitch {

    /**
     * Holds the order info stored by a successful fetch; finish() and showFragment read its
     * carpool flags, so before the reply arrives they see its initial state.
     */
    private val tripEndModel = OrderDataHolder()

    private var orderOid: String? = null
    private var passengerId: Long = 0
    /**
     * True only while the current scene is 1, because handleIntent sets detailMode = sceneType ==
     * 1.
     */
    override fun isEnabled() = detailMode
    /**
     * Comes from the params_scene extra, default 1; 4, 8 and 12 pass the 0xc mask as cancel
     * scenes, 1 is detail and 2 is trip end.
     */
    private var sceneType: Int = 1
    private var fromH5TripList: Boolean = false
    fun isSwipeBackEnabled() = true
    private val tag = "TripEndActivity"

    private var detailMode: Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NotifyStrategyRegistry.getInstance().clear()
        setContentView(R.layout.activity_order_trip_end)
        // Registered here and removed in onDestroy; a local broadcast with this action reloads the
        // page for the order in its extras, like onNewIntent.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, IntentFilter("new_serial_broad_order_trip_end"))
        handleIntent(intent)
    }

    /**
     * Built as a property initializer, so it already exists when onCreate registers it although it
     * is declared below.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val action = intent?.action
            intent?.apply {
                when (action) {
                    "new_serial_broad_order_trip_end" -> {
                        handleIntent(this)
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.also { handleIntent(it) }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removes the order_id key that handleIntent put into the global analytics data.
        OmegaSDK.removeGlobalKV("order_id")
        RatingState.reset()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }

    override fun onBackPressed() {
        // goBackEnabled is set only in updateTitleBar, only when lightTitleBar is non-null and the
        // scene is not a cancel scene; it becomes true just for scene 1.
        if (goBackEnabled) super.onBackPressed()
    }

    override fun finish() {
        // Scene 8 goes home only if the order is not cancelled and is either not carpool or the
        // last carpool order; every other scene always switches to home first.
        if (sceneType == 8) {
            if(!CancelOrderManager.isCancelled()) {
                if (!tripEndModel.isCarPool) {
                    BaseApplication.getAppViewModel().switchScene(SceneInfo.Scene.HOME.toAppScene(), null)
                } else {
                    if (tripEndModel.isCarPool &&  tripEndModel.orderInfo.controlDetail.is_carpool_last_order == 1) {
                        BaseApplication.getAppViewModel().switchScene(SceneInfo.Scene.HOME.toAppScene(), null)
                    }
                }
            }
        } else {
            BaseApplication.getAppViewModel().switchScene(SceneInfo.Scene.HOME.toAppScene(), null)
        }
        super.finish()
    }

    fun getPageName() = tripEndModel


    // Intentionally empty
    private fun onDismiss() {
    }


    private class DismissDialogListener : DialogDriver.ButtonListener() {
        override fun onFirstButtonClick(dialog: DialogView, v: View) {
            if (dialog.isShowing) {
                dialog.dismissIfShowing()
            }
        }
    }

    /**
     * Runs for each incoming intent and overwrites all order fields, so a reused activity shows
     * the newest order.
     */
    private fun handleIntent(intent: Intent) {
        orderOid = intent.getStringExtra("params_oid")
        fromH5TripList = intent.getBooleanExtra("isFromH5TripList", false)
        // finish() does not end this method; the remaining steps still run for the same intent.
        if (TextUtils.isEmpty(orderOid)) {
            finish()
        }
        sceneType = intent.getIntExtra("params_scene", 1)
        passengerId = intent.getLongExtra("params_passenger_id", 0)
        detailMode = sceneType == 1
        if (!detailMode) {
            AnalyticsEvents.trackUnbroadcastPage(
                tag + sceneType
            )
        }
        OmegaSDK.putGlobalKV("order_id", orderOid)

        updateTitleBar()
        prepareOrder()
        if (sceneType != 8) {
            onDismiss()
        }
        if (sceneType == 4 &&  ApolloConfig.getInstance().isFinishStopRouteGroupOne) { //如果是取消订单 通知主app停止地图绘制意图
            // Failures of the map stop are written to the log file instead of being thrown.
            try {
               val mapBizPresenter= SingleMapBizManager.getInstance().getPresenter()
                mapBizPresenter?.stop(null, IncomingSceneType.END_SCENE)
                DriverLogger.getInstance().logFile("乘客取消进入取消页后立即执行地图stop")
            } catch (e: Exception) {
                DriverLogger.getInstance().logFile("乘客取消进入取消页后立即执行地图stop $e")
            }
        }
    }

    /**
     * Reads the three popup extras from the activity's intent, not the one passed to handleIntent;
     * if any is empty no dialog appears, and errors while building or showing it are swallowed.
     */
    private fun showTripEndPopup() {
        val title = intent.getStringExtra("trip_end_popup_title")
        val content = intent.getStringExtra("trip_end_popup_content")
        val buttonText = intent.getStringExtra("trip_end_popup_confirm_text")

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils.isEmpty(buttonText)) {
            return
        }

        try {
            val dialog = DialogDriver.Builder(this)
                .setTitle(intent.getStringExtra("trip_end_popup_title"))
                .setContent(intent.getStringExtra("trip_end_popup_content"))
                .setLeftButtonText(intent.getStringExtra("trip_end_popup_confirm_text"))
                .setListener(DismissDialogListener()).build();
            dialog.show(false)
        } catch (ignored: Throwable) {
        }
    }

    /**
     * (sceneType and 0xc) == sceneType holds when no bits outside 4 and 8 are set, so 4, 8 and 12
     * hide the title bar and return early; for 2, 2 and 12 = 0, which is not 2, so it gets a
     * title.
     */
    private fun updateTitleBar() {
        //乘客取消和司机取消
        val title: String = if (sceneType and 0xc == sceneType) {
            lightTitleBar?.setVisibilityWithStubShow(false)
            return
        } else {
            when (sceneType) {
                1 -> getString(R.string.title_trip_detail)
                2 -> getString(R.string.title_trip_end)
                4, 8, 12 -> getString(
                    R.string.title_trip_canceled
                )
                else -> ""
            }
        }

        lightTitleBar?.run {
            also {
                this@TripEndActivity.goBackEnabled = sceneType == 1
                setBackButtonVisible(this@TripEndActivity.goBackEnabled)
                setTitle(title)
            }
        }
    }

    private fun prepareOrder() {
        OrderServingClient.attachActivity(this)
        fetchTripDetail()
    }

    private fun fetchTripDetail() {
        val orderOid = this.orderOid ?: return
        val tripDetailClient = TripDetailClient()
        tripDetailClient.getOrderFinalDetail(orderOid, "", object : ResponseListener<NTripDetailResponse> {
            override fun onSuccess(key: String?, resp: NTripDetailResponse?) {
                // Both callbacks release the map before the isDestroyed check, so the release
                // happens even after the page is gone.
                OrderServingClient.releaseMap()
                if (isDestroyed) return
                resp?.also {
                    it.data?.also {
                        getPageName().setOrderInfo(it)
                        val hasControlDetailV2 = it.controlDetailV2 != null
                        when {
                            // Order statuses 7, 11 and 12 all become scene 12, which passes the
                            // 0xc mask and so shows a cancel fragment whatever scene was
                            // requested.
                            it.orderDetail?.status == 7 -> showFragment(12, hasControlDetailV2)
                            it.orderDetail?.status == 11 -> showFragment(12, hasControlDetailV2)
                            it.orderDetail?.status == 12 -> showFragment(12, hasControlDetailV2)
                            else -> showFragment(sceneType, hasControlDetailV2)
                        }
                        return
                    }
                }
                    // Reached when the response or its data is null, since the success branch
                    // returns.
                    finish()
            }

            override fun onError(key: String?, err: NBaseResponse?) {
                OrderServingClient.releaseMap()
                if (isDestroyed) return
                // The page closes first, then shows the server's errmsg if an error body came
                // back.
                finish()
                err?.also {
                    ToastUtils.showInfo(err.errmsg)
                }
            }
        })
    }

    /**
     * isNewService is true when the reply had controlDetailV2 and then selects the V2 cancel
     * fragment.
     */
    private fun showFragment(sceneType: Int, isNewService: Boolean) {
        val supportFragmentManager = supportFragmentManager
        // Scene 12 gives 12 and 12 = 12, a cancel fragment; scene 2 gives 0, so this branch adds
        // the help button and picks the old or new detail fragment.
        val newFragment: BaseTripEndFragment<*> = if (sceneType and 0xc == sceneType) {
            if(isNewService)  TripEndCancelFragmentV2() else TripEndCancelFragment()
        } else {
            lightTitleBar?.setRightButton(getString(R.string.title_help_txt)) {
                OmegaEventTracker.reportEndMore(orderOid)
              WebUtils.openWebView(it.context, "", SessionStatsWrapper.getInstance().getSessionKey() ,"orderId=$orderOid",false)
            }
            // Carpool orders and a disabled switch both fall back to the old detail fragment.
            if (tripEndModel.isCarPool || !ApolloConfig.getInstance().isNewServingCompletePageEnabled) {
                TripEndDetailFragmentOld()
            } else {
                TripEndDetailFragment()
            }
        }
        newFragment.arguments = Bundle().also {
            // Arguments carry the activity's sceneType, not the parameter, so a status-7 order
            // opened as scene 2 gives its fragment 2.
            it.putInt("params_scene", this@TripEndActivity.sceneType)
            it.putString("params_oid", orderOid)
            it.putLong("params_passenger_id", passengerId)
            it.putBoolean("isFromH5TripList", this@TripEndActivity.fromH5TripList)
        }
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.activity_order_trip_end_container, newFragment, newFragment::class.java.simpleName)
            .commitAllowingStateLoss()
        showTripEndPopup()
    }

    // 检测是否已销毁
    override fun isDestroyed(): Boolean {
        // Below API 17 Activity.isDestroyed does not exist, so only isFinishing counts; from 17 on
        // a finishing page also counts as destroyed, which keeps late callbacks from touching
        // fragments.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isFinishing
        } else isFinishing || super.isDestroyed()
    }

    companion object
}
