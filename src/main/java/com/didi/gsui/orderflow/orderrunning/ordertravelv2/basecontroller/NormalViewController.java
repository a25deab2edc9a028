/*
 * Runs the screen for a single, non-carpool order from order-state hooks that the base controller
 * calls. When the presenter is ready, it builds a passenger-info panel in the drawer's third slot
 * and hides it; serving and start show it, and start also wraps the drawer and may show a
 * female-only dialog. onOrderArrived2 swaps the panel for the pay method, adds receiver info when
 * the order has a receiver, and may show a way-point tip. onOrderArrived either runs the way-point
 * arrival flow or reports the order end and starts a TripEndFlow. Waiting and ongoing states are
 * forwarded as bottom-bar clicks.
 */
package com.didi.gsui.orderflow.orderrunning.ordertravelv2.basecontroller;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.gsui.helper.OrderFragments;
import com.didi.gsui.main.singlemap.orderserving.OrderServingViewModel;
import com.didi.gsui.orderflow.common.TripEndFlow;
import com.didi.gsui.orderflow.common.component.passengerinfov2.PassengerInfoFactory;
import com.didi.gsui.orderflow.common.component.passengerinfov2.presenter.PassengerInfoPresenter;
import com.didi.gsui.orderflow.common.component.passengerinfov2.view.PassengerInfoView;
import com.didi.gsui.orderflow.common.component.receiverinfov2.ReceiverInfoComponent;
import com.didi.gsui.orderflow.common.component.receiverinfov2.presenter.ReceiverInfoPresenter;
import com.didi.gsui.orderflow.common.component.receiverinfov2.view.ReceiverInfoView;
import com.didi.gsui.orderflow.common.view.WayPointTipsDialog;
import com.didi.gsui.orderflow.orderrunning.ordertravel.viewcontroller.waypoint.ArriveWayPointHelper;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.GoPickPresenter;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.analysis.AnalysisManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.ui.dialog.CommonBottomDialog;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.CollectionUtils;
import com.didiglobal.service_api.proxy.SupportProxy;

/**
 * 普通订单Controller
 */
public class NormalViewController extends BaseViewController {

    /**
     * Null until addReceiverView first runs; once set, the receiver component is never built again
     * for this controller.
     */
    private View receiverInfoView;
    /**
     * Set in onPresenterReady. setPassengerViewVisible dereferences it without a check, so the
     * serving, start and onOrderArrived2 hooks must follow onPresenterReady.
     */
    private View passengerInfoView;
    /**
     * Built anew on each normal arrival, for the order that arrived.
     */
    private TripEndFlow orderActionHelper;

    public NormalViewController(Context context, OrderServingViewModel viewModel){
        super(context, viewModel);
    }

    @Override
    public void onCreate(View view, GoPickPresenter controller) {
        super.onCreate(view, controller);
        DriverLogger.getInstance().logFile2("NormalViewControllerV2 onCreate hashcode = " + this.hashCode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DriverLogger.getInstance().logFile2("NormalViewControllerV2 onDestroy hashcode = " + this.hashCode());
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A null intent is dropped instead of being passed to onReceive.
        if(intent != null){
            onReceive(intent);
        }
    }


    @Override
    protected void onPresenterReady(GoPickPresenter controller) {
        // Builds the passenger-info component, places its view in the drawer's third slot when a
        // drawer exists, registers its presenter, and hides the view until a serving or start hook
        // shows it.
        PassengerInfoFactory passengerInfoFactory = new PassengerInfoFactory();
        passengerInfoFactory.create(mContext, null, TAG);
        PassengerInfoView view = passengerInfoFactory.getComponentView();
        passengerInfoView = view.getView();
        if (mBottomDrawerComponent != null) {
            mBottomDrawerComponent.getPresenter().setThirdView(passengerInfoView);
        }
        PassengerInfoPresenter presenter = passengerInfoFactory.getPresenter();
        controller.addChild(presenter);
        passengerInfoView.setVisibility(View.GONE);
    }

    /**
     * Package-private; reuses the existing view on later calls.
     */
    void addReceiverView() {
        if(receiverInfoView == null) {
            ReceiverInfoComponent receiverInfoComponent = new ReceiverInfoComponent();
            receiverInfoComponent.create(mContext, null, TAG);
            ReceiverInfoView componentView = receiverInfoComponent.getComponentView();
            receiverInfoView = componentView.getView();
            if (mBottomDrawerComponent != null) {
                // Takes the third slot that onOrderArrived2 has just cleared of the passenger
                // view.
                mBottomDrawerComponent.getPresenter().setThirdView(receiverInfoView);
            }
            ReceiverInfoPresenter presenter = receiverInfoComponent.getPresenter();
            // The presenter goes to getGoPickPresenter() rather than to a stored controller.
            getGoPickPresenter().addChild(presenter);
        }
    }

    private void setPassengerViewVisible(boolean visible){
        DriverLogger.getInstance().logFile2("NormalViewControllerV2 baseview--passengerview-"+visible);
        passengerInfoView.setVisibility(visible? View.VISIBLE: View.GONE);
    }


    @Override
    protected void onOrderServing() {
        // Only shows the passenger panel; unlike the carpool controller, nothing is hidden or
        // added.
        setPassengerViewVisible(true);
    }

    @Override
    protected void onOrderStart(NOrderInfo orderInfo) {
        setPassengerViewVisible(true);
        setDrawerWrapContent();
        showFemaleOnlyDialog();
    }

    @Override
    protected void onOrderArrived2(NOrderInfo orderInfo) {
        // Order of steps: clear the third slot, show the pay method, hide the passenger view, then
        // let the receiver view take the third slot when the order has a receiver.
        clearDrawerThirdView();
        showPayMethod();
        setPassengerViewVisible(false);
        if (orderInfo.receiver != null) {
            addReceiverView();
        }
        //有途经点且提示标记未设置时展示途经点提示
        if(orderInfo.way_point_info != null && CollectionUtils.isNotEmpty(orderInfo.way_point_info.way_points)) {
            ImConfigPreferences preferences = ImConfigPreferences.getInstance();
            // The flag defaults to false. While it is false, the tip dialog shows on every arrival
            // whose order has way points; once it is true, the early return ends the method.
            boolean first = preferences.getBoolean("flag_tips_first_user_show", false);
            if (first) return;
            WayPointTipsDialog dialog = new WayPointTipsDialog(mContext, R.style.Dialog_FullScreen);
            dialog.show();
        }
    }

    @Override
    public void onOrderWaiting(NOrderInfo orderInfo) {
        super.onOrderWaiting(orderInfo);
        // Same guard as the carpool controller: the bottom-click event needs both the bottom bar
        // and its presenter.
        if (mBottomBarComponent != null && mBottomBarComponent.getPresenter() != null) {
            OrderFragments.sendBottomClick();
        } else {
            DriverLogger.getInstance().logFile("NormalViewControllerV2 mBottomBarComponent   NULL");
        }
    }


    @Override
    public void onOrderOngoing(NOrderInfo orderInfo) {
        // Sends the bottom-click event unconditionally, with none of the null checks used in
        // onOrderWaiting.
        OrderFragments.sendBottomClick();
    }

    @Override
    public void onOrderArrived(NOrderInfo orderInfo) {
        // With way points, the way-point arrival flow runs and the method returns before the order
        // end is reported. Its retry callback broadcasts the same "action_show_retry_dialog"
        // action used elsewhere.
        super.onOrderArrived(orderInfo);
        //有途经点时走途经点到达流程
        if(orderInfo.way_point_info != null && CollectionUtils.isNotEmpty(orderInfo.way_point_info.way_points)){
            DriverLogger.getInstance().logFile("NormalViewControllerV2 arrived + " + orderInfo.way_point_info.way_points.size());
            ArriveWayPointHelper.arriveWayPoint(mContext,orderInfo, new ArriveWayPointHelper.RetryListener() {
                @Override
                public void onRetry() {
                    Intent intent = new Intent();
                    intent.setAction("action_show_retry_dialog");
                    LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent);
                }
            });
            return;
        }
        // Reached only when the order has no way points.
        AnalysisManager.getInstance()
            .reportOrderEnd(orderInfo.mOrderId, orderInfo.mTravelId, String.valueOf(orderInfo.mStatus),
                String.valueOf(orderInfo.mIsIgnoreEndCharge), orderInfo.strive_car_level, String.valueOf(orderInfo.mIsOfflinePay));
        // Each arrival gets a flow for its own orderInfo, so a later order is not ended with an
        // earlier one's info.
        orderActionHelper = new TripEndFlow((RawActivity) mContext, servingViewModel, orderInfo);
        orderActionHelper.onOrderFinished(orderInfo.mOrderId);
    }

    /**
     * 展示设置只允许女司机接同性别女乘客弹出框
     */
    private void showFemaleOnlyDialog() {
        // Skipped when SupportProxy reports no support, or when the driver earlier chose not to be
        // reminded. The dialog cannot be cancelled and has no second button, since null is passed
        // for it.
        if (!SupportProxy.getInstance().isSupported()) {
            return;
        }

        ImConfigPreferences instance = ImConfigPreferences.getInstance();
        if (instance.isOnlyFemaleNotTipsSelected()) {
            return;
        }

        String title = mContext.getResources().getString(R.string
            .Global_Driver_Allow_female_DRV_to_only_pickup_female_PAX_Sex_passengers_wrBy);
        String content = mContext.getResources().getString(R.string
            .Global_Driver_Allow_female_DRV_to_only_pickup_female_PAX_Female_passenger_EPwE);
        String confirmBtn = mContext.getResources().getString(R.string
            .Global_Driver_Allow_female_DRV_to_only_pickup_female_PAX_Knowing_Rtuv);
        String notTipBtn = mContext.getResources().getString(R.string
            .Global_Driver_Allow_female_DRV_to_only_pickup_female_PAX_Tips_tJXv);
        CommonBottomDialog bottomDialog = new CommonBottomDialog(mContext);
        bottomDialog.setCancelable(false);
        bottomDialog.showContent(
            title,
            content,
            confirmBtn,
            null,
            notTipBtn,
            new CommonBottomDialog.BottomDialogCallback() {
                @Override
                public void onConfirmClick(CommonBottomDialog dialog) {
                    // Stores the dialog's do-not-remind checkbox state. For example, checking it
                    // and confirming stores true, so the next onOrderStart returns at the
                    // preference check.
                    ImConfigPreferences.getInstance().setOnlyFemaleNotTipsSelected(dialog.isNotTipsSelected());
                    dialog.dismiss();
                }

                // The cancel callback leaves the stored preference untouched.
                @Override
                public void onCancelClick(CommonBottomDialog dialog) {

                }
            }
        );
    }

}
