/*
 * Drives the carpool trip screen from order-state hooks that the base controller calls. On serving
 * it hides the confirm panel and bottom bar and puts a passengers list in the drawer's third slot.
 * On start it lazily builds a passenger-confirm component and asks it for a pick list. Its
 * onResult callback then shows the panel and relabels the slider, and onConfirm hides the panel
 * and broadcasts a retry-dialog action. The confirm component lives in a protected field shared
 * with subclasses, so showPassengerConfirm must run before any code casts its presenter. On create
 * it may reopen the cash-bills screen from a saved preference.
 */
package com.didi.gsui.orderflow.orderrunning.ordertravelv2.basecontroller;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.gsui.helper.OrderFragments;
import com.didi.gsui.main.singlemap.orderserving.OrderServingViewModel;
import com.didi.gsui.orderflow.common.TripEndFlow;
import com.didi.gsui.orderflow.common.component.carpoolpassengersv2.CarpoolPassengersFactory;
import com.didi.gsui.orderflow.common.component.carpoolpassengersv2.CarpoolPassengersViewV2;
import com.didi.gsui.orderflow.orderrunning.cashbills.CarpoolCashBillsActivity;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.GoPickPresenter;
import com.didi.gsui.orderflow2.common.comp.psgconfirm.PassengerConfirmFactory;
import com.didi.gsui.orderflow2.common.comp.psgconfirm.PassengerConfirmPresenter;
import com.didi.gsui.orderflow2.common.comp.psgconfirm.PassengerConfirmView;
import com.didi.gsui.orderflow2.common.comp.psgconfirm.model.PickConfirmListener;
import com.didi.util.OmegaEventTracker;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.analysis.AnalysisManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.TextUtil;
import com.didichuxing.nightmode.sdk.NightModeState;

public class CarpoolViewController extends BaseViewController implements PickConfirmListener {

    /**
     * Stays null until the first showPassengerConfirm call and is then reused.
     * setPassengerConfirmVisible is a no-op while it is null, and onOrderStart and onOrderOngoing
     * only dereference it after calling showPassengerConfirm.
     */
    protected PassengerConfirmFactory passengerConfirmComponent;

    /**
     * Set in onPresenterReady. addPassengersView and showPassengerConfirm call addChild on it, so
     * they need the presenter to be ready first.
     */
    private GoPickPresenter controller;

    public CarpoolViewController(Context context, OrderServingViewModel viewModel) {
        super(context, viewModel);
    }

    @Override
    public void onCreate(View view, GoPickPresenter controller) {
        super.onCreate(view, controller);
        DriverLogger.getInstance().logFile2("CarPoolViewController onCreate");
        // Runs after super.onCreate, so mContext and the base components exist before the
        // cash-bills screen can be reopened.
        recoverCashBills();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DriverLogger.getInstance().logFile2("CarPoolViewController onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Passes the intent to the base onReceive without a null check, unlike
        // NormalViewController.
        onReceive(intent);
    }

    @Override
    protected void onPresenterReady(GoPickPresenter controller) {
        this.controller = controller;
    }

    /**
     * Builds a new passengers component on every call, with no reuse, and adds its presenter as
     * another child of controller. The drawer's third view is replaced only when the drawer
     * exists, but the presenter is added either way.
     */
    private void addPassengersView() {
        CarpoolPassengersFactory carpoolPassengersFactory = new CarpoolPassengersFactory();
        carpoolPassengersFactory.create(mContext, null, TAG);
        CarpoolPassengersViewV2 view = carpoolPassengersFactory.getComponentView();
        final View viewRef = view.getView();
        if (mBottomDrawerComponent != null) {
            mBottomDrawerComponent.getPresenter().setThirdView(viewRef);
        }
        controller.addChild(carpoolPassengersFactory.getPresenter());
    }

    /**
     * Reads the "cash_bills_crash_recovery" preference as "travelId,orderId". It opens
     * CarpoolCashBillsActivity only when the value splits into exactly two parts, the first part
     * equals the current order's travel id, and the second part is not blank. For example, "T1,O9"
     * with current travel T1 opens bills for O9, while "T1,O9,X" gives three parts and opens
     * nothing. If fetching the current order throws, the method returns silently.
     */
    private void recoverCashBills() {
        NOrderInfo currentServingOrder;
        try {
            currentServingOrder = OrderServingClient.getCurrentServingOrder();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // A missing preference yields null, which leaves split null, so no screen is opened.
        String s = ImConfigPreferences.getInstance().getString("cash_bills_crash_recovery", null);
        DriverLogger.getInstance().logFile("recoveryCashBill() order =" + s);
        String[] split = null;
        if (s != null) {
            split = s.split(",");
        }
        if (split != null && split.length == 2 && TextUtil.equalsSafe(currentServingOrder.mTravelId, split[0])
            && !TextUtil.isBlank(split[1])) {
            Intent intent = new Intent(mContext, CarpoolCashBillsActivity.class);
            // The order id from the preference reaches the activity as the params_oid extra.
            intent.putExtra("params_oid", split[1]);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void onOrderServing() {
        // Both calls are safe before their components exist. The confirm panel is hidden so that
        // the passengers list is what the drawer shows.
        setPassengerConfirmVisible(false);
        setBottomBarVisible(false);
        addPassengersView();
    }

    /**
     * Reports a tracking event on every call. The component is created, registered with controller
     * and given this as its listener only on the first call, and its view starts GONE until
     * onResult. Every call then puts the confirm view in the drawer's third slot, replacing
     * whatever was there, such as the passengers list added on serving.
     */
    protected void showPassengerConfirm(NOrderInfo orderInfo) {
        OmegaEventTracker.reportCarpoolConfirmPassenger(orderInfo.mOrderId, orderInfo.mTravelId);
        if (passengerConfirmComponent == null) {
            passengerConfirmComponent = new PassengerConfirmFactory();
            passengerConfirmComponent.create(mContext, null, TAG);
            PassengerConfirmPresenter presenter = (PassengerConfirmPresenter) passengerConfirmComponent.getPresenter();
            View view = ((PassengerConfirmView) passengerConfirmComponent.getComponentView()).getView();

            controller.addChild(presenter);
            presenter.setListener(this);
            
            view.setVisibility(View.GONE);
        }
        if (mBottomDrawerComponent != null) {
            mBottomDrawerComponent.getPresenter()
                    .setThirdView(((PassengerConfirmView) passengerConfirmComponent.getComponentView()).getView());
        }
    }

    protected void setPassengerConfirmVisible(boolean visible) {
        if (passengerConfirmComponent == null) {
            return;
        }
        PassengerConfirmView confirmView = (PassengerConfirmView) passengerConfirmComponent.getComponentView();
        confirmView.getView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onOrderStart(NOrderInfo orderInfo) {
        showPassengerConfirm(orderInfo);
        ((PassengerConfirmPresenter)passengerConfirmComponent.getPresenter()).requestPickList();
        // Runs after the pick-list request is sent; the panel stays hidden until the result
        // arrives.
        setDrawerWrapContent();
    }

    @Override
    protected void onOrderArrived2(NOrderInfo orderInfo) {
        // The third slot is cleared and the panel hidden before the pay method is shown, so the
        // confirm view does not stay in the drawer.
        clearDrawerThirdView();
        setPassengerConfirmVisible(false);
        showPayMethod();
    }

    @Override
    public void onResult(Object response) {
        // mBottomBarComponent is dereferenced without a check, so the bottom bar must already exist
        // when the pick list result arrives.
        setPassengerConfirmVisible(true);
        // Relabels the slider with the confirm_and_togo string once a pick list has been shown.
        mBottomBarComponent.getPresenter().setSliderText(
                mContext.getString(R.string.confirm_and_togo));
    }

    @Override
    public void onConfirm() {
        // Hides the panel, then sends "action_show_retry_dialog" through the application-wide
        // LocalBroadcastManager, which reaches receivers registered for that action in this
        // process.
        setPassengerConfirmVisible(false);
        Intent intent = new Intent();
        intent.setAction("action_show_retry_dialog");
        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * A cancel from the confirm panel leaves this controller's state unchanged.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onOrderWaiting(NOrderInfo orderInfo) {
        super.onOrderWaiting(orderInfo);
        //底栏的逻辑
        if (mBottomBarComponent != null && mBottomBarComponent.getPresenter() != null) {
            // The bottom-click event is sent only when both the bottom bar component and its
            // presenter exist; otherwise the case is only logged.
            OrderFragments.sendBottomClick();
        } else {
            DriverLogger.getInstance().logFile("mBottomBarComponent   NULL");
        }
    }


    @Override
    public void onOrderOngoing(NOrderInfo orderInfo) {
        // Calling showPassengerConfirm first guarantees the component exists before its presenter
        // is cast and asked to submit the selection.
        showPassengerConfirm(orderInfo);
        ((PassengerConfirmPresenter) passengerConfirmComponent.getPresenter()).submitSelection();
    }


    @Override
    public void onOrderArrived(NOrderInfo orderInfo) {
        super.onOrderArrived(orderInfo);
        // Reports the order end, passing status, the ignore-end-charge flag and the offline-pay
        // flag as strings.
        AnalysisManager.getInstance().reportOrderEnd(orderInfo.mOrderId, orderInfo.mTravelId, String.valueOf(orderInfo.mStatus),
            String.valueOf(orderInfo.mIsIgnoreEndCharge), orderInfo.strive_car_level, String.valueOf(orderInfo.mIsOfflinePay));
        // mContext is cast to RawActivity, so this controller must be built with a RawActivity
        // context or a ClassCastException is thrown. A new TripEndFlow is made for each arrival.
        TripEndFlow actionHelper = new TripEndFlow((RawActivity) mContext, servingViewModel, orderInfo);
        actionHelper.onOrderFinished(orderInfo.mOrderId);
    }

    @Override
    public void onNightModeStateChange(NightModeState state) {
        // Only delegates to the base handling.
        super.onNightModeStateChange(state);
    }

    @Override
    protected boolean shouldHandleKey(int keyCode) {
        // Returns false only for the back key and true for every other key code.
        return keyCode != KeyEvent.KEYCODE_BACK;
    }
}
