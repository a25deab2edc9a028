/*
 * Extends the carpool controller for trips that carry several orders. It keeps its own bottom-bar
 * container, filled on start and emptied on arrival, and its own passengers component, added as
 * drawer content rather than as the third view. When the pick list returns, it counts the orders,
 * sizes the drawer to full height for more than one or to wrap otherwise, and posts a ConfirmBox
 * event with the same flag on the EventBus. On arrival it resets pickup tracking, tears down the
 * passengers view and bottom bar, sets the bottom bar up again, and adds receiver info when the
 * order has a receiver.
 */
package com.didi.gsui.orderflow.orderrunning.ordertravelv2.basecontroller;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.didi.gsui.main.singlemap.orderserving.OrderServingViewModel;
import com.didi.gsui.orderflow.common.component.b2creceiverinfo.B2cReceiverInfoComponent;
import com.didi.gsui.orderflow.common.component.b2creceiverinfo.presenter.B2cReceiverInfoPresenter;
import com.didi.gsui.orderflow.common.component.b2creceiverinfo.view.B2cReceiverInfoContract;
import com.didi.gsui.orderflow.common.component.bottombarv2.view.BottomBarView2;
import com.didi.gsui.orderflow.common.component.carpoolpassengersv2.CarpoolPassengersFactory;
import com.didi.gsui.orderflow.common.component.carpoolpassengersv2.CarpoolPassengersPresenter;
import com.didi.gsui.orderflow.common.component.carpoolpassengersv2.CarpoolPassengersViewV2;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.GoPickPresenter;
import com.didi.gsui.orderflow2.common.comp.psgconfirm.PassengerConfirmPresenter;
import com.didi.gsui.orderflow2.common.comp.psgconfirm.model.OrdersPickItem;
import com.didi.gsui.orderflow2.common.comp.psgconfirm.model.OrdersPickResponse;
import com.didi.gsui.orderflow2.holder.ConfirmBox;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.BackgroundColor;
import com.didiglobal.driver.core.support.util.TripTracker;
import com.didiglobal.driver.order.model.NOrderInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MultiOrderViewController extends CarpoolViewController{

    /**
     * Created lazily in initPassengersView and reset to null in removePassengersView, so the next
     * start builds a fresh component.
     */
    private CarpoolPassengersFactory carpoolPassengersComponent;
    /**
     * Looked up in onCreate; showBottomBar and hideBottomBar only touch it after a null check.
     */
    private ViewGroup bottomBarContainer;
    /**
     * Separate from the parent's private field of the same name. It is assigned in onCreate right
     * after super.onCreate, whereas the parent's copy is set in onPresenterReady.
     */
    private GoPickPresenter controller;

    public MultiOrderViewController(Context context, OrderServingViewModel viewModel) {
        super(context, viewModel);
    }

    @Override
    public void onCreate(View view, GoPickPresenter controller) {
        super.onCreate(view, controller);
        this.controller = controller;
        bottomBarContainer = (ViewGroup) view.findViewById(R.id.delivery_bottom_bar_container);
        // Paints the container white, then binds it with two colors so the dark-mode manager can
        // switch its background.
        bottomBarContainer.setBackgroundColor((Color.WHITE));
        DarkModeManager.INSTANCE.bindView(bottomBarContainer, new BackgroundColor(
                bottomBarContainer, mContext.getResources().getColor(R.color.color_121212),
                mContext.getResources().getColor(R.color.white)));
    }



    /**
     * Returns false for this controller; subclasses can override it.
     */
    protected boolean isPassengerConfirmRequired() {
        return false;
    }

    @Override
    protected void onOrderServing() {
        // super hides the confirm panel and bottom bar and adds the passengers list; the bottom
        // bar is then set up for this controller's container.
        super.onOrderServing();
        setupBottomBar(controller);
    }

    @Override
    protected void onOrderStart(NOrderInfo orderInfo) {
        // super builds the confirm component and requests the pick list. The passengers component
        // is then added once, passengers are fetched on every start, and the bottom bar is placed
        // in the container.
        super.onOrderStart(orderInfo);
        initPassengersView();
        carpoolPassengersComponent.getPresenter().fetchPassengers();
        showBottomBar(controller);
    }

    @Override
    public void onResult(Object response) {
        setPassengerConfirmVisible(true);
        // For example, a response with 2 orders gives true and a full-height drawer. One order, a
        // null list, or a response that is not an OrdersPickResponse gives false and a wrapped
        // drawer. Unlike the parent, the slider text is not changed here.
        boolean isMultiOrder = false; //判断是展示单订单UI还是多订单UI
        if (response instanceof OrdersPickResponse){
            List<OrdersPickItem> orders = ((OrdersPickResponse) response).orders;
            if (orders != null && orders.size()>1){
                isMultiOrder = true;
            }
        }
        if (isMultiOrder){
            setDrawerMatchParent();//展示多订单的面板。
        } else{
            setDrawerWrapContent(); //展示单订单的面板
        }
        EventBus.getDefault().post(new ConfirmBox(isMultiOrder));
    }

    @Override
    protected void onOrderArrived2(NOrderInfo orderInfo) {
        // Pickup status is reset before the parent clears the third view, hides the panel and
        // shows the pay method.
        TripTracker.resetPickupStatus();
        super.onOrderArrived2(orderInfo);
        setDrawerWrapContent();
        // Posts false so that listeners of ConfirmBox leave the multi-order layout, matching the
        // wrap drawer set just above.
        EventBus.getDefault().post(new ConfirmBox(false));
        removePassengersView();
        hideBottomBar();
        // hideBottomBar only empties the container, so the bottom bar is then set up again.
        setupBottomBar(controller);
        if (orderInfo.receiver != null) {
            addReceiverInfoView();
        }
    }

    @Override
    public void onOrderOngoing(NOrderInfo orderInfo) {
        // Replaces the parent's handling entirely, without calling super. showPassengerConfirm
        // still guarantees the component exists before the presenter is asked to select the orders
        // at the station.
        showPassengerConfirm(orderInfo);
        ((PassengerConfirmPresenter) passengerConfirmComponent.getPresenter()).selectOrdersAtStation();
    }

    private void initPassengersView() {
        if (carpoolPassengersComponent == null) {
            carpoolPassengersComponent = new CarpoolPassengersFactory();
            carpoolPassengersComponent.create(mContext, null, TAG);
            CarpoolPassengersViewV2 view = carpoolPassengersComponent.getComponentView();
            final View viewRef = view.getView();
            if (mBottomDrawerComponent != null) {
                mBottomDrawerComponent.getPresenter()
                        .addContentView(viewRef);
            }
            CarpoolPassengersPresenter presenter = carpoolPassengersComponent
                    .getPresenter();
            controller.addChild(presenter);
        }
    }

    private void removePassengersView() {
        // Needs both the component and the drawer; if either is missing, nothing changes and the
        // component is kept.
        if (carpoolPassengersComponent != null && mBottomDrawerComponent != null) {
            CarpoolPassengersViewV2 view = carpoolPassengersComponent.getComponentView();
            final View viewRef = view.getView();
            mBottomDrawerComponent.getPresenter().removeContentView(viewRef);
            controller.removeChild(carpoolPassengersComponent.getPresenter());
            // Reset to null so that initPassengersView builds a new component on the next start.
            carpoolPassengersComponent = null;
        }
    }

    /**
     * Creates a new receiver component on each call and puts its view in the drawer's third slot.
     * Its presenter is added to getGoPickPresenter() rather than to the controller field.
     */
    private void addReceiverInfoView() {

        B2cReceiverInfoComponent b2cReceiverInfoComponent = new B2cReceiverInfoComponent();
        b2cReceiverInfoComponent.create(mContext, null, TAG);
        B2cReceiverInfoContract receiverInfoContract = b2cReceiverInfoComponent.getComponentView();
        final View viewRef = receiverInfoContract.getView();
        if (mBottomDrawerComponent != null) {
            mBottomDrawerComponent.getPresenter().setThirdView(viewRef);
        }
        B2cReceiverInfoPresenter presenter = b2cReceiverInfoComponent.getPresenter();

        getGoPickPresenter().addChild(presenter);
    }

    protected void showBottomBar(final GoPickPresenter controller) {
        // The bottom bar is set up only when absent; from here on mBottomBarComponent is
        // dereferenced without a check.
        if (mBottomBarComponent == null) {
            setupBottomBar(controller);
        }
        BottomBarView2 view = mBottomBarComponent.getComponentView();
        final View viewRef = view.getView();
        if(bottomBarContainer!=null) {
            // Earlier children are removed so the bar view is the container's only child. Android
            // throws if the view still has another parent when it is added.
            bottomBarContainer.removeAllViews();
            bottomBarContainer.addView(viewRef);
            bottomBarContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideBottomBar(){
        if (bottomBarContainer!=null) {
            bottomBarContainer.removeAllViews();
            bottomBarContainer.setVisibility(View.GONE);
        }
    }

}
