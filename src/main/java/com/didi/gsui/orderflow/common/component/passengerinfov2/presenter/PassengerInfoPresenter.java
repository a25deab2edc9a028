/*
 * Fills a PassengerInfoView with the passenger details of the currently served order and handles
 * the contact actions the view triggers. On state restore it reads the serving order, binds itself
 * to the view, renders, and registers a local broadcast receiver. Every later
 * "action_order_status_changed" broadcast re-reads the order and renders again. The accepted order
 * is kept in orderInfo and shared by rendering, the IM badge, and the call and chat handlers.
 * onInit clears the IM count and unregisters the receiver.
 */
package com.didi.gsui.orderflow.common.component.passengerinfov2.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.gsui.orderflow.common.component.passengerinfov2.view.PassengerInfoView;
import com.didi.sdk.util.StringUtils;
import com.didi.util.OmegaEventTracker;
import com.didi.util.OrderChatHelper;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.helper.OrderCallHelper;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.mvp.IPresenter;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.sdk.im.ImUtils;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.garvidor.didi.util.ToastUtils;

public class PassengerInfoPresenter extends IPresenter<PassengerInfoView> {

    /**
     * Last order accepted by updateOrder; it stays null until an order with passenger_info arrives
     * and is never reset, so a null or info-less update keeps the previous order on screen.
     */
    private NOrderInfo orderInfo;

    public PassengerInfoPresenter(Context context) {
        super(context);
    }

    private final BroadcastReceiver orderStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Null intents and intents with an empty action are ignored.
            String action = intent == null ? null : intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "action_order_status_changed":
                    NOrderInfo order = null;
                    try {
                        order = OrderServingClient.getCurrentServingOrder();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    updateOrder(order);
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    protected void onRestoreState(@NonNull Bundle bundle) {
        super.onRestoreState(bundle);
        DriverLogger.getInstance().d4("----------->>>> PassengerInfoPresenter onCreatePage()");
        NOrderInfo orderInfo = null;
        try {
            orderInfo = OrderServingClient.getCurrentServingOrder();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gives the view the presenter its click handlers call back into.
        view.setPresenter(this);
        updateOrder(orderInfo);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_order_status_changed");

        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).registerReceiver(orderStatusReceiver, intentFilter);
    }

    private void updateOrder(NOrderInfo orderInfo) {
        // Rejects null orders and orders without passenger_info, which lets refreshPassengerInfo
        // dereference passenger_info for the stored order.
        if (orderInfo == null || orderInfo.passenger_info == null) {
            return;
        }
        this.orderInfo = orderInfo;
        refreshPassengerInfo();
    }

    private void refreshPassengerInfo() {

        if (orderInfo.passenger_info == null) {
            return;
        }
        String name = orderInfo.passenger_info.nickname;
        // A nickname of only whitespace counts as missing and is replaced by a localized
        // placeholder.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            name = context.getString(R.string.GDriver_DRV_EFMh_FDbo); //用户姓名为空
        }
        view.setNickName(name);
        view.setRole(orderInfo.passenger_role);
        refreshImState();
        view.setStarAndFrequency(orderInfo.passenger_info.star_level, orderInfo.passenger_info.travel_frequency);
        // Display status 2 allows the real avatar for orders without badge logic.
        boolean isTravelShowPortrait = orderInfo.getDisplayStatus() == 2;

        String iconUrl = "";
        // With badgeLogic, the real avatar is shown, or the default one when avatar_url is empty.
        // It is shaded when the display status appears in avatarShadeStage, and the trip-card
        // entry and badge icon are added when flagged. Example: avatar_url empty, display status 3
        // and avatarShadeStage [3] give default_avatar_url with shading.
        if (orderInfo.passenger_info.badgeLogic) {

            if (StringUtils.isEmpty(orderInfo.passenger_info.avatar_url)) {
                iconUrl = orderInfo.passenger_info.default_avatar_url;
            } else {
                iconUrl = orderInfo.passenger_info.avatar_url;
            }

            if (isInAvatarShadeStage(orderInfo.getDisplayStatus())) {
                view.setAvatar(iconUrl, true);
            } else {
                view.setAvatar(iconUrl, false);
            }

            if (orderInfo.passenger_info.isJump) {//需要跳转
                view.showTripCard(orderInfo.mOrderId);
            }

            if (orderInfo.passenger_info.badgeIcon != null &&
                !orderInfo.passenger_info.badgeIcon.isEmpty()) {
                String url = orderInfo.passenger_info.badgeIcon;
                view.setBadgeIcon(url);
            }
        } else if (isTravelShowPortrait) {
            String url;
            if (StringUtils.isEmpty(orderInfo.passenger_info.avatar_url)) {
                url = orderInfo.passenger_info.default_avatar_url;
            } else {
                url = orderInfo.passenger_info.avatar_url;
            }
            view.setAvatar(url, false);
        } else {
            view.setAvatar(orderInfo.passenger_info.default_avatar_url, false);
        }

        // Reports the phone-hailing show event on every render of a callOrder 1 order, including
        // re-renders triggered by status broadcasts.
        if (orderInfo != null && orderInfo.callOrder == 1) {
            OmegaEventTracker.reportPhoneHailingShow();
        }
    }

    /**
     * 判断当前阶段是否需要遮罩头像
     */
    private boolean isInAvatarShadeStage(int stage) {
        // A null or empty stage list means the avatar is never shaded.
        if (orderInfo.passenger_info.avatarShadeStage == null || orderInfo.passenger_info.avatarShadeStage.isEmpty()) {
            return false;
        }

        // Each listed stage is unboxed and compared by value; for example, stages [1, 3] with
        // stage 3 return true.
        for (Integer integer : orderInfo.passenger_info.avatarShadeStage) {
            if (integer == stage) {
                return true;
            }
        }
        return false;
    }

    private void refreshImState() {
        // When IM is disabled the button is turned off and the unread count is not refreshed.
        if (ImUtils.isEnabled()) {
            view.setImEnable(true);
            refreshImMessageCount();
        } else {
            view.setImEnable(false);
        }
    }

    @Override
    protected void onInit() {
        // Undoes the setup done in onRestoreState; the receiver is registered again only by
        // another onRestoreState call.
        view.clearImMessageCount();
        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).unregisterReceiver(orderStatusReceiver);
    }

    @Override
    protected void onResume2() {
        if (orderInfo == null) {
            return;
        }
        // Uses im_business_id when it is positive and falls back to business_id, the same choice
        // refreshImMessageCount makes.
        ImUtils.postSessionEvent(orderInfo.im_business_id > 0 ? orderInfo.im_business_id : orderInfo.business_id, orderInfo.passenger_id);
    }

    private void refreshImMessageCount() {
        if (orderInfo == null) {
            return;
        }
        long id = orderInfo.im_business_id > 0 ? orderInfo.im_business_id : orderInfo.business_id;
        view.setIMMessageCount(ImUtils.getSessionId2((int) id, orderInfo.passenger_info.passenger_id));
    }

    /**
     * 处理联系乘客按钮点击事件
     */
    public void handleCallAction() {
        // Only a phone-hailing order (callOrder 1) that carries callOrderInfo gets the confirm
        // dialog, whose confirm button leads to callPassenger; every other case, including a null
        // order, goes to contactPassenger.
        if (orderInfo != null && orderInfo.callOrder == 1 && orderInfo.callOrderInfo != null) {
            OmegaEventTracker.reportPhoneHailingPopupShow();
            view.showConfirmDialog(orderInfo.callOrderInfo.title, orderInfo.callOrderInfo.desc, orderInfo.callOrderInfo.confirmStr,
                    orderInfo.callOrderInfo.cancelStr);
        } else {
            contactPassenger();
        }
    }

    /**
     * 拨打乘客电话
     */
    public void callPassenger() {
        // Reached from the dialog's confirm button, which handleCallAction shows only when
        // orderInfo is set.
        OmegaEventTracker.reportDriverPhoneClick(orderInfo);
        // When is_protect_phone is 1 no call is placed; a toast asks the driver to use messages
        // instead.
        if (orderInfo.passenger_info.is_protect_phone == 1) {
            ToastUtils.showInfo(context.getResources().getString(R.string.pls_use_msg_contact_him));
            return;
        }
        // context is cast to Activity, so the presenter must be built with an Activity context for
        // calling to work.
        OrderCallHelper.getInstance().callPassenger((Activity) context, OrderCallHelper.buildProtectParams(orderInfo));
    }

    /**
     * 联系乘客
     */
    public void contactPassenger() {
        if (orderInfo == null) {
            return;
        }
        // Passes the same localized message-contact text that the protected-phone toast uses.
        OrderChatHelper.openChat(context, orderInfo, context.getResources().getString(R.string.pls_use_msg_contact_him));
        OmegaEventTracker.reportTripCardConnectClick(orderInfo.passenger_info.passenger_id);
    }
}
