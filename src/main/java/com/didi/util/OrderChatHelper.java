/*
 * Opens an IM chat with an order's passenger and handles calling that passenger from the chat
 * screen. openChat registers an IMBusinessConfig that carries a ChatConfigListener, starts the
 * chat through startChatDetail, then unregisters the config. startChatDetail builds an
 * IMBusinessParam from the order and the current SessionInfo. ChatConfigListener reacts to the
 * chat title icon by showing a guide or calling directly.
 */
package com.didi.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.access.utils.ConfigLoadListener;
import com.didi.beatles.im.access.utils.IMBusinessConfig;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didichuxing.driver.helper.OrderCallHelper;
import com.didichuxing.driver.sdk.app.DriverProfile;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.core.sdk.im.ImEngineManager;
import com.didiglobal.driver.core.sdk.im.ImUtils;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.service_api.guide.GuideManager;
import com.garvidor.didi.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单IM聊天工具类
 */

public class OrderChatHelper {

    public static void openChat(Context context, NOrderInfo orderInfo, String phoneNumber) {
        if (orderInfo == null) {
            return;
        }
        // A positive im_business_id takes priority over business_id; for example, im_business_id 0
        // with business_id 7 gives 7. startChatDetail repeats the same choice.
        int businessId = orderInfo.im_business_id > 0 ? orderInfo.im_business_id : orderInfo.business_id;
        IMBusinessConfig config = new IMBusinessConfig(4069);
        config.setConfigListener(new ChatConfigListener(orderInfo, phoneNumber));
        ImEngineManager.engine.registerBusinessConfig(context, businessId, config);
        startChatDetail(context, orderInfo);
        // Registration and unregistration wrap startChatDetail, so the config is in place under
        // businessId while the chat activity is being started.
        ImEngineManager.engine.unRegisterBusinessConfig(context, businessId);
    }

    public static void startChatDetail(Context context, NOrderInfo info) {
        if (info == null) {
            return;
        }
        long currentDriverId = SessionInfo.getInstance().getLoginTime();
        IMBusinessParam param = new IMBusinessParam();
        // For sid 258, strive_car_level is overwritten with "000" on the order object itself,
        // which also changes it for any later reader.
        if (info.mSid == 258) {
            info.strive_car_level = "000";
        }
        // The key is plain string concatenation of sid, car level, carpool value and status; with
        // sid 258 it begins with "258000".
        String sceneKey = info.mSid + info.strive_car_level + info.mIsCarPool + info.mStatus;
        DriverLogger.getInstance().logFile2("IM --startDriverChatDetailActivity(): sceneKey = " + sceneKey);
        param.setSceneKey(sceneKey);
        param.setSessionId(
                ImUtils.getSessionId2(info.im_business_id > 0 ? info.im_business_id : info.business_id, info.passenger_id));
        param.setBusinessId(info.im_business_id > 0 ? info.im_business_id : info.business_id);
        param.setSelfUid(currentDriverId);
        param.setPeerUid(info.passenger_id);
        // A status of 5 or below passes the order's im_key as the secret. A higher status sets no
        // secret and instead closes the session for that business id and passenger.
        if (info.mStatus <= 5) {
            param.setSecret(info.im_key);
        } else {
            ImUtils.closeSession(info.im_business_id > 0 ? info.im_business_id : info.business_id, info.passenger_id);
        }
        DriverProfile watcherInfo = SessionInfo.getInstance().getDriverProfile();
        param.setSelfUserName(watcherInfo != null ? watcherInfo.nickName : "");
        param.setSelfAvatarUrl(watcherInfo != null ? watcherInfo.avatarUrl : "");
        param.setPeerUserName(info.mCarPoolPsgNickName);
        param.setPeerAvatarUrl(info.mCarPoolPsgHeadUrl);
        param.setArea(info.area);
        param.setHasContactChannel(info.hasContactChannel());
        param.setUserId(ImUtils.getUserId());
        param.setOrderId(info.mOrderId);
        param.setSourceType(2);
        ImEngineManager.engine.startChatDetailActivity(context, param);
        DriverLogger.getInstance().d4("IM---Passenger---->>  SessionId=" + param.getSessionId() + ""
                + param.getSelfUid() + "; PeerUid=" + param.getPeerUid()+ "; BusinessId="
                + param.getBusinessId()
                + "; setSelfUserName=" + param.getSelfUserName() + "; PeerUserName="
                + param.getPeerUserName());
    }

    /**
     * 打电话
     *
     * @param context
     */
    public static void callPassenger(final Context context, final NOrderInfo order, final String phoneNumber) {
        // When privacy protection is 1, the phone number is only shown as a toast. Otherwise a
        // protected call goes through OrderCallHelper, and only if the context is an Activity.
        if (order == null) return;
        if (order.mIsPrivateProtect == 1) {
            ToastUtils.showInfo(phoneNumber);
        } else {
            if (context instanceof Activity) {
                OrderCallHelper.getInstance().callPassenger((Activity) context, OrderCallHelper.buildProtectParams(order));
            }
        }
    }

    /**
     * Holds the order and phone number given to openChat so that the chat title's right icon can
     * call the passenger later.
     */
    public static class ChatConfigListener extends ConfigLoadListener {

        private NOrderInfo orderInfo;

        private String phoneNumber;

        public ChatConfigListener(NOrderInfo orderInfo, String phoneNumber) {
            this.orderInfo = orderInfo;
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void onChatTitleRightIconClick(final Activity activity, final View v) {
            super.onChatTitleRightIconClick(activity, v);
            if (activity == null) return;
            OmegaSDKAdapter.trackEvent("ibt_pas_drivercard_phone_ck");
            boolean guideShown = false;
            // The guide is tried only for an order with a voip session id. has_phone is 1 or 2,
            // and is_phone_protect is 1 or 0.
            if (orderInfo != null && !TextUtils.isEmpty(orderInfo.voipSessionId)) {
                Map<String, Object> map = new HashMap<>();
                map.put("voip_session_id", orderInfo.voipSessionId);
                map.put("has_phone", orderInfo.hasPassengerPhone() ? 1 : 2);
                map.put("is_phone_protect", orderInfo.mIsPrivateProtect == 1 ? 1 : 0);
                guideShown = GuideManager.getInstance().showGuide(activity, map, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPassenger(activity, orderInfo, phoneNumber);
                    }
                });
            }
            // If no guide was shown, including when there is no voip session, the call is made
            // here. When a guide is shown, its click makes the call instead.
            if (!guideShown) {
                callPassenger(activity, orderInfo, phoneNumber);
            }
        }
    }
}
