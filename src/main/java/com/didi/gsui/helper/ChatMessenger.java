/*
 * Sends IM messages about an order and posts UI events. One lazily created instance serves all
 * callers; text and audio sends build an IMBusinessParam from the given order, or from the current
 * serving order when none is given, and hand it to IMEngine with a callback that shows a confirm
 * toast on each status change. sendLocationRequest goes through an IMSendTask instead and toasts
 * only on success. postBottomClick publishes a click type on the default EventBus.
 */
package com.didi.gsui.helper;

import android.content.Context;

import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.access.callback.IMAccessSendMessageCallback;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.gsui.orderflow.common.biz.IMSendTask;
import com.didi.gsui.orderflow.common.biz.imsenddto.IMAPIResponse;
import com.didi.ui.imview.MessageTracker;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.sdk.im.ImUtils;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.util.ResultListener;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息发送的封装
 */
public class ChatMessenger {

    private ChatMessenger() {
    }

    /**
     * SingletonHolder is initialized on the first call, creating the instance once without
     * explicit locking, since class initialization runs at most once.
     */
    public static ChatMessenger getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static ChatMessenger instance = new ChatMessenger();
    }

    public void sendLocationRequest(Context context, int eventAID, int eventSubID) {
        // Each call builds a new task; its listener shows the confirm toast only on success, and
        // errors produce no feedback.
        IMSendTask task = new IMSendTask(context);
        task.setCallback(new ResultListener<IMAPIResponse>() {
            @Override
            public void onSuccess(IMAPIResponse response, Object... extras) {
                ToastUtils.showConfirm(TextUtil.getString(R.string.location_error_notice_toast));
            }

            @Override
            public void onError(Exception e, Object... extras) {

            }
        });
        // The request built from the two event ids is executed by the task, which later calls the
        // listener above.
        task.execute(IMSendTask.buildRequest(eventAID, eventSubID));
    }

    public void sendTextMessage(String content, final NOrderInfo info) {
        IMBusinessParam buildBusinessParam = buildBusinessParam(info);
        // The toast is shown on every status change, whatever statusCode reports.
        IMEngine.sendTextMessage(buildBusinessParam, content, new IMAccessSendMessageCallback() {
            @Override
            public void onSendStatusChanged(int statusCode, String virtualMsgId, String imErrorMsg) {
                ToastUtils.showConfirm(TextUtil.getString(R.string.location_error_notice_toast));
            }
        });
    }

    /**
     * 发送IM消息，订单传空，使用当前服务中的订单
     */
    public void sendTextMessage(String content) {
        // A null order makes buildBusinessParam fall back to the current serving order.
        IMEngine.sendTextMessage(buildBusinessParam((NOrderInfo) null), content, new IMAccessSendMessageCallback() {
            @Override
            public void onSendStatusChanged(int statusCode, String virtualMsgId, String imErrorMsg) {
                ToastUtils.showConfirm(TextUtil.getString(R.string.location_error_notice_toast));
            }
        });
    }

    /**
     * Builds IM routing data for an order: with a null order it loads the current serving order,
     * and if that lookup throws it logs and returns null, which callers pass on to IMEngine. Peer
     * fields come from the order's passenger, self fields from ImConfigPreferences.
     */
    private IMBusinessParam buildBusinessParam(NOrderInfo orderInfo) {
        if (null == orderInfo) {
            try {
                orderInfo = OrderServingClient.getCurrentServingOrder();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        IMBusinessParam param = new IMBusinessParam();
        // im_business_id wins when positive, otherwise business_id is used; for example
        // im_business_id 0 and business_id 260 give 260. The same choice feeds the session id
        // below.
        param.setBusinessId(orderInfo.im_business_id > 0 ? orderInfo.im_business_id : orderInfo.business_id);

        // The session id is derived from the chosen business id and the passenger id.
        param.setSessionId(ImUtils.getSessionId2(orderInfo.im_business_id > 0 ? orderInfo.im_business_id : orderInfo.business_id, orderInfo.passenger_id));
        param.setSecret(orderInfo.im_key);

        param.setSecret(ImConfigPreferences.getInstance().getImKey());
        param.setOrderId(orderInfo.mOrderId);

        param.setArea(orderInfo.area);
        param.setSelfUid(ImConfigPreferences.getInstance().getUid());
        param.setUserId(ImUtils.getUserId());
        param.setPeerUid(orderInfo.passenger_id);

        // 拼车IM字段
        param.setPeerUserName(orderInfo.mCarPoolPsgNickName); // 拼车乘客昵称
        param.setPeerAvatarUrl(orderInfo.mCarPoolPsgHeadUrl); // 拼车乘客头像
        return param;
    }

    /**
     * Static, so callers need no instance; any EventBus subscriber for BottomClickEvent receives
     * clickType as its type field.
     */
    public static void postBottomClick(int clickType) {
        EventBus.getDefault().post(new BottomClickEvent(clickType));
    }

    /** Asks the unread badges to read their sessions' unread counts again. */
    public static class UnreadCountEvent {
    }

    /**
     * The constructor is package-private, so events are created inside this package, as
     * postBottomClick does.
     */
    public static class BottomClickEvent {
        public int type;

        BottomClickEvent(int type) {
            this.type = type;
        }
    }

    /**
     * Unlike text sends, each status change also tracks a send result with the order's id and
     * status before the toast; info is read inside the callback, so callers pass a non-null order.
     */
    public void sendAudioMessage(final NOrderInfo info, String fileName, int length) {
        IMEngine.sendAudioMessage(buildBusinessParam(info), fileName, length, new IMAccessSendMessageCallback() {
            @Override
            public void onSendStatusChanged(int statusCode, String virtualMsgId, String imErrorMsg) {
                MessageTracker.INSTANCE.trackSendResult(info.mOrderId, info.mStatus);
                ToastUtils.showConfirm(TextUtil.getString(R.string.location_error_notice_toast));
            }
        });
    }
}
