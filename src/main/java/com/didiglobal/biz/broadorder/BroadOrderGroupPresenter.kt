/*
 * Drives the broadcast-order screen by turning BroadOrderViewModel states into child fragments or
 * scene switches. onCreate reads the cached order's id and push token, registers the LiveData
 * observer, hides home tips, then posts the first show state. Each show or refusal state is
 * resolved through DRouter to a fragment in broad_order_container. The fragment is added when the
 * previous state was DefaultState and replaced otherwise. A Close state leaves the screen, for
 * order serving if an order is in progress and for home otherwise.
 */
package com.didiglobal.biz.broadorder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.drouter.api.DRouter
import com.didi.drouter.router.Result
import com.didi.drouter.router.RouterCallback
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.driver.app.AppScene
import com.didichuxing.driver.app.BaseApplication
import com.didichuxing.driver.broadorder.orderpage.cache.BroadOrderCache
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.mvp.PresenterGroup
import com.didichuxing.driver.sdk.util.KvStore
import com.didiglobal.biz.broadorder.notice.BroadOrderConfig
import com.didiglobal.biz.broadorder.vm.BroadOrderCloseChannel
import com.didiglobal.biz.broadorder.vm.BroadOrderState
import com.didiglobal.biz.broadorder.vm.BroadOrderViewModel
import com.didiglobal.biz.broadorder.vm.OrderRefusePageAction
import com.didiglobal.driver.analysis.AnalysisManager
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.util.FragmentStack
import com.didiglobal.driver.core.support.util.addChildFragment
import com.didiglobal.driver.core.support.util.replaceChildFragment
import com.didiglobal.driver.guide.manager.GuideManager
import com.didiglobal.driver.order.OrderManager
import com.didiglobal.driver.order.broad.model.BroadOrder

class BroadOrderGroupPresenter(context: Context?, bundle: Bundle?) : PresenterGroup<BroadOrderFragmentGroup>(context, bundle) {

    private lateinit var viewModel: BroadOrderViewModel
    /**
     * Stays an empty string when no BroadOrder is cached, and is reported to analytics that way.
     */
    private var orderId: String = ""
    private var pushToken: String = ""

    companion object {
        /**
         * Dispatch runs through a chain of type checks, each returning after it is handled. A
         * state matching none of them, such as DefaultState, does nothing. A null state bundle is
         * replaced by an empty Bundle before routing.
         */
        private fun onViewModelResult(presenter: BroadOrderGroupPresenter, state: BroadOrderState) {
            if (state is BroadOrderState.OrderShowV2) {
                presenter.logFragmentIfPresent()
                presenter.route(state.bundle ?: Bundle(), "/broadorder/ordershowV2")
                return
            }
            if (state is BroadOrderState.OrderShowV3) {
                presenter.logFragmentIfPresent()
                presenter.route(state.bundle ?: Bundle(), "/broadorder/ordershowV3")
                return
            }
            if (state is BroadOrderState.Refused) {
                presenter.route(state.bundle ?: Bundle(), "/broadorder/refused")
                return
            }
            if (state is BroadOrderState.RefusedWithoutDuty) {
                presenter.route(state.bundle ?: Bundle(), "/broadorder/refusedWithoutDuty")
                return
            }
            if (state is BroadOrderState.TaxiRefused) {
                presenter.route(state.bundle ?: Bundle(), "/broadorder/taxiRefused")
                return
            }
            // With a current order the driver returns to order serving, and the current order id
            // is attached only when the serial-order flag is on. Without one, the refusal is
            // reported and the app goes home.
            if (state is BroadOrderState.Close) {
                val sceneListener = BaseApplication.getAppViewModel()
                if(OrderManager.getInstance().currentOrder != null){
                    if (BroadOrderConfig.INSTANCE.isSerialOrderWithIdEnabled()) {
                        val servingBundle = Bundle()
                        val currentOid = OrderManager.getInstance().currentOrder.mOrderId
                        DriverLogger.getInstance().logAndTrack("mapopt : 连环单跳转行程中带currentorderid=" + currentOid)
                        AnalysisManager.getInstance().reportOrderBack(presenter.orderId, currentOid)
                        servingBundle.putString("params_oid", currentOid)
                        sceneListener.switchScene(AppScene.OrderServingScene(), servingBundle)
                    } else {
                        AnalysisManager.getInstance().reportOrderBack(presenter.orderId, null)
                        sceneListener.switchScene(AppScene.OrderServingScene(), null)
                    }
                } else {
                    AnalysisManager.getInstance().reportOrderRefuse(presenter.orderId)
                    sceneListener.switchScene(AppScene.HomeScene())
                    // Only the home path considers reopening the trip picker.
                    presenter.reportTripPickerClose(state.bundle)
                }
                return
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (BroadOrderCache.getBaseOrderModel() != null && BroadOrderCache.getBaseOrderModel() is BroadOrder) {
            orderId = (BroadOrderCache.getBaseOrderModel() as BroadOrder).mOid
            pushToken = (BroadOrderCache.getBaseOrderModel() as BroadOrder).mPushToken
        }
        // Scoped to the host fragment as ViewModelStoreOwner. view!! throws if the presenter has
        // no view yet, and viewModel must be set before observeViewModel or route read it.
        viewModel = ViewModelProvider(view!!).get(BroadOrderViewModel::class.java)
        observeViewModel()
        closeHomeTips()
        // A stored true flag starts on ordershowV3. False or absent starts on ordershowV2.
        // savedInstanceState travels with this first state.
        if (KvStore.getBoolean("app_order_info", "use_hummer_render", false)) {
            viewModel.updateState(BroadOrderState.OrderShowV3(), savedInstanceState)
        } else {
            viewModel.updateState(BroadOrderState.OrderShowV2(), savedInstanceState)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared BroadOrderPageManager when this presenter is destroyed.
        BroadOrderPageManager.getInstance().release()
    }

    private fun closeHomeTips() {
        GuideManager.getInstance().hideTips()
        // Besides hiding guide tips directly, a local close_home_tips broadcast goes out for any
        // receivers registered elsewhere.
        val global = LocalBroadcastManager.getInstance(DriverApplication.getInstance().applicationContext)
        global.sendBroadcast(Intent("close_home_tips"))
    }

    private fun observeViewModel() {
        // Tied to the fragment's view lifecycle, so states are delivered only while that view is
        // active. The cast throws if view is not a BroadOrderFragmentGroup.
        viewModel.getStateLiveData().observe((view as BroadOrderFragmentGroup).getViewLifecycleOwner(),
                Observer { state -> onViewModelResult(this, state) })
    }

    /**
     * Acts only when the page was opened from TripPickerActivity. GRAB_ORDER_FAIL or
     * REFUSE_ORDER_NO_DUTY leads back to the trip picker. REFUSE_ORDER does so only with quit
     * action KEEP_DRIVING, and any other channel does not.
     */
    private fun reportTripPickerClose(bundle: Bundle?) {
        if ("TripPickerActivity" == bundle?.getString("params_broad_order_show_channel")) {
            val closeChannel = bundle?.getString("params_broad_order_close_channel")
            val refusePageQuitAction: String? = bundle?.getString("params_order_refuse_page_quit_action")
            var isGoToTripPicker = closeChannel == BroadOrderCloseChannel.GRAB_ORDER_FAIL.name ||
                    closeChannel == BroadOrderCloseChannel.REFUSE_ORDER_NO_DUTY.name
            // Replaces the earlier result for plain refusals, because the quit action chosen on
            // the refuse page decides.
            if (closeChannel == BroadOrderCloseChannel.REFUSE_ORDER.name) {
                isGoToTripPicker = refusePageQuitAction == OrderRefusePageAction.KEEP_DRIVING.name
            }
            val isShow = ApolloSdk.getExperiment("ibt_gd_refuse_order_back_trippicker_bt", false)
            // The jump also requires the Apollo experiment to be hit. A missing experiment counts
            // as not hit.
            if (isGoToTripPicker && isShow != null && isShow.isHit) {
                DRouter.build("unidriver://economy/tripPicker").start()
            }
            // Reported whenever the TripPickerActivity check passed, whether or not the jump
            // happened.
            AnalysisManager.getInstance().reportCloseChannel(orderId, closeChannel, refusePageQuitAction)
        }
    }

    private fun logFragmentIfPresent() {
        // Diagnostic only: logs any fragment already on top before a show page is added. Failures
        // are printed and swallowed so routing still proceeds.
        try {
            val fr = FragmentStack.getTopFragment(if (view is BroadOrderFragmentGroup) view.childFragmentManager else null)
            if (fr != null) {

                DriverLogger.getInstance().logAndTrack("BroadOrderGroupPresenter 添加播单页时 存在Fragment " + fr.tag + fr.hashCode())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun route(bundle: Bundle, routeName: String) {
        // Only the first transition out of DefaultState adds a page. Every later one replaces
        // whatever occupies broad_order_container.
        if (viewModel.getPreviousState() is BroadOrderState.DefaultState) {
            DriverLogger.getInstance().logFile2("BroadOrderGroupPresenter routeWithAddChild $routeName " + this.hashCode())
            routeWithAddChild(bundle, routeName)
        } else {
            DriverLogger.getInstance().logFile2("BroadOrderGroupPresenter routeWithReplaceChild $routeName " + this.hashCode())
            routeWithReplaceChild(bundle, routeName)
        }
    }

    private fun routeWithAddChild(bundle: Bundle, routeName: String) {
        DRouter.build(routeName).putExtras(bundle).start(context, object: RouterCallback {
            override fun onResult(result: Result) {
                // A route that yields no fragment leaves the container unchanged.
                if(result.fragment != null){
                    addChildFragment(
                            result.fragment,
                            view as Fragment,
                            R.id.broad_order_container,
                            routeName,
                            false
                    )
                }
            }
        })

    }

    private fun routeWithReplaceChild(bundle: Bundle, routeName: String) {
        DRouter.build(routeName).putExtras(bundle).start(context, object: RouterCallback {
            override fun onResult(result: Result) {
                // As with adding, a null fragment result attaches nothing, and the existing page
                // stays.
                if(result.fragment != null){
                    replaceChildFragment(
                            result.fragment,
                            view as Fragment,
                            R.id.broad_order_container,
                            routeName
                    )
                }
            }
        })

    }
}
