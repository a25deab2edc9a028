/*
 * Presenter for the pickup page that reacts to local broadcasts and location updates while an
 * order is served. onRestoreState reads the current order, registers a location listener outside
 * Australia and a broadcast receiver, and creates the IM popup; onInit removes both registrations.
 * The receiver shows IM messages belonging to a served order and forwards order-status and carpool
 * notifications to the fragment. Location updates at display status 1 remove the order from a
 * locally stored map once the driver is close to the pickup point.
 */
package com.didi.gsui.orderflow.orderrunning.ordertravelv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.visibility.ViewHiddenListener;
import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.event.IMEventDispatcher;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.utils.ImListUtils;
import com.didi.ui.imview.ServingImDialog;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LocationStatusInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.mvp.IPresenter;
import com.didichuxing.driver.sdk.mvp.PresenterGroup;
import com.didichuxing.driver.sdk.util.CoordinateUtils;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.sdk.im.ImUtils;
import com.didiglobal.driver.order.model.NOrderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class GoPickPresenter extends PresenterGroup<GoPickFragmentV2> implements ViewHiddenListener {
    private final int distanceThreshold = 50;
    private LocationListener locationListener;
    private NOrderInfo orderInfo;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NOrderInfo sessionOrder;
            if (intent != null) {
                String action = intent.getAction();
                int c = -1;
                // Hash codes are only a pre-filter and equals() decides: c becomes 0 for IM
                // messages, 1 for status changes, 2 for carpool notifications, and stays -1
                // otherwise, which ignores the intent.
                int hashCode = action.hashCode();
                if (hashCode != -1471405343) {
                    if (hashCode != -35999543) {
                        if (hashCode == 85578900 && action.equals("action_carpool_order_notification")) {
                            c = 2;
                        }
                    } else if (action.equals("receive_new_message_action")) {
                        c = 0;
                    }
                } else if (action.equals("action_order_status_changed")) {
                    c = 1;
                }
                if (c == 0) {
                    ArrayList parcelableArrayListExtra = intent.getParcelableArrayListExtra(IMEventDispatcher.IM_MESSAGE_EXTRA);
                    if (!ImListUtils.isEmpty(parcelableArrayListExtra)) {
                        Iterator it = parcelableArrayListExtra.iterator();
                        while (it.hasNext()) {
                            IMMessage iMMessage = (IMMessage) it.next();
                            // With no order or a carpool order, each message's session is mapped
                            // back to an order id, so messages for any served order can appear.
                            if (GoPickPresenter.this.orderInfo == null || GoPickPresenter.this.orderInfo.isCarPool()) {
                                String orderIdBySession = IMEngine.getInstance(GoPickPresenter.this.context).getOrderIdBySession(String.valueOf(iMMessage.getSessionId()));
                                sessionOrder = OrderServingClient.getOrderById(orderIdBySession);
                                // Only two message types are shown, and only when the session
                                // resolves to a served order and the popup exists.
                                if (sessionOrder != null && !(iMMessage.getType() != 65536 && iMMessage.getType() != 131072) && GoPickPresenter.this.imView != null) {
                                    GoPickPresenter.this.imView.show(iMMessage, sessionOrder);
                                }
                            } else if (ImUtils.getSessionId2(GoPickPresenter.this.orderInfo.im_business_id > 0 ? GoPickPresenter.this.orderInfo.im_business_id : GoPickPresenter.this.orderInfo.business_id, GoPickPresenter.this.orderInfo.passenger_id) == iMMessage.getSessionId() && (iMMessage.getType() == 65536 || iMMessage.getType() == 131072)) {
                                if (GoPickPresenter.this.imView != null) {
                                    GoPickPresenter.this.imView.show(iMMessage, GoPickPresenter.this.orderInfo);
                                }
                            }
                        }
                    }
                } else if (c == 1 || c == 2) {
                    // The fragment passes these intents to its view controller's onNewIntent.
                    GoPickPresenter.this.view.dispatchIntent(intent);
                }
            }
        }
    };
    private ServingImDialog imView;

    public GoPickPresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected void onRestoreState(Bundle bundle) {
        try {
            // If this throws, setup stops: no location listener, popup or receiver is created. A
            // null order still continues.
            this.orderInfo = OrderServingClient.getCurrentServingOrder();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        this.locationListener = new LocationListener() {
            @Override
            public void onStatusUpdate(String s, int i, String s1) {
            }

            @Override
            public void onLocationError(int i, LocationStatusInfo errorInfo) {
            }

            @Override
            public void onLocationChanged(DIDILocation location) {
                // A null order or any display status other than 1 turns every update into a no-op.
                if (GoPickPresenter.this.orderInfo != null && GoPickPresenter.this.orderInfo.getDisplayStatus() == 1 && CoordinateUtils.isValidCoordinate(location.getLatitude(), location.getLongitude())) {
                    checkNearPickup(location);
                }
            }

            private void checkNearPickup(DIDILocation location) {
                HashMap<String, Long> nearPickupOrders = ImConfigPreferences.getInstance().getLocalStrivingOrderDates();
                String orderId = GoPickPresenter.this.orderInfo.mOrderId;
                // The distance is multiplied by 1.4 and floored before comparing with 50: 35.9
                // gives 50.26, floored to 50, so the entry is removed, while 36.5 gives 51.1 and
                // keeps it.
                if (nearPickupOrders != null && nearPickupOrders.containsKey(orderId) && 50 >= ((long) Math.floor(DIDILocation.distanceBetween(GoPickPresenter.this.orderInfo.mFromLng, GoPickPresenter.this.orderInfo.mFromLat, location.getLongitude(), location.getLatitude()) * 1.4d))) {
                    ImConfigPreferences.getInstance().removeLocalStrivingOrder(orderId);
                }
            }
        };
        // The listener is built in every country but registered only outside Australia; onInit
        // removes it regardless.
        if (CountryUtils.isNotCountry("australia")) {
            LocationProvider.getInstance().addLocationListener(this.locationListener);
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            this.imView = new ServingImDialog(activity);
        }
        ImUtils.setUserId(this.context.getResources().getString(R.string.DriverSdkGDriver_replies_Call_click_GNed));
        // Registered after the popup exists, so arriving messages can be shown.
        registerReceivers();
    }

    /**
     * Undoes onRestoreState by removing the location listener, if one was built, and unregistering
     * the receiver.
     */
    @Override
    protected void onInit() {
        if (this.locationListener != null) {
            LocationProvider.getInstance().removeLocationListener(this.locationListener);
        }
        unregisterReceivers();
    }

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter("action_order_status_changed");
        intentFilter.addAction("action_carpool_order_notification");
        intentFilter.addAction("receive_new_message_action");
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).registerReceiver(this.receiver, intentFilter);
    }

    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).unregisterReceiver(this.receiver);
    }

    @Override
    public void onHiddenChanged(boolean z) {
        // Hidden-state changes reach only child presenters that implement ViewHiddenListener.
        for (IPresenter iPresenter : getChildren()) {
            if (iPresenter instanceof ViewHiddenListener) {
                ((ViewHiddenListener) iPresenter).onHiddenChanged(z);
            }
        }
    }
}
