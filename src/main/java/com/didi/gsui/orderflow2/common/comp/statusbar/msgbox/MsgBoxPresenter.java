/*
 * Presenter for the status-bar message box. Messages arrive either as local broadcasts carrying
 * JSON or as EventBus MsgBoxHolder events, and both end in handleMsg or handleControlMsg. A
 * message is spoken only when its scene or order differs from lastPlayedMsg. It is shown only when
 * it belongs to the serving order, or to the same station, in the same status, and differs from
 * currentMsg. Shown messages update the view and post a SwitchBox event. Tapping a type 3 message
 * starts a Bluetooth-enable flow; any other tap opens the message URL.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar.msgbox;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.gsui.orderflow2.common.OrderStatusHelper;
import com.didi.gsui.orderflow2.common.comp.statusbar.BluetoothPermissionManager;
import com.didi.gsui.orderflow2.common.comp.statusbar.msgbox.model.MsgBoxData;
import com.didi.gsui.orderflow2.holder.MsgBoxHolder;
import com.didi.gsui.orderflow2.holder.SwitchBox;
import com.didi.sdk.util.ThreadUtil;
import com.didi.util.OmegaEventTracker;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.mvp.IPresenter;
import com.didichuxing.driver.sdk.tts.Priority;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didiglobal.driver.core.sdk.tts.TtsPlayer;
import com.didiglobal.driver.core.sdk.tts.model.OtherTtsModel;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.privacy.disclosure.PositiveResultReason;
import com.didiglobal.privacy.disclosure.PrivacyDisclosureBaseDialog;
import com.didiglobal.privacy.disclosure.PrivacyDisclosureManager;
import com.didiglobal.privacy.disclosure.PrivacyTypeEnum;
import com.garvidor.didi.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgBoxPresenter extends IPresenter<MsgBoxContract> {

    /**
     * Created once in onRestoreState; onResume2 and the disclosure agree callback in onMsgClick
     * use it.
     */
    private BluetoothPermissionManager statusBarHelper;

    /**
     * The message currently on screen. It is set only when shouldShow accepts a message, and
     * isSameMsg compares against it to avoid showing the same scene, order and status twice.
     */
    private MsgBoxData currentMsg;
    // 上一条语音播报的msg
    private MsgBoxData lastPlayedMsg;
    // 语音播报优先级
    private final SparseArray<Priority> priorities = new SparseArray<>(10);

    // 推送消息监听
    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent == null ? null : intent.getAction();
            if (action == null) {
                return;
            }
            // 推送数据
            String data = intent.getStringExtra("parameter_receive_msg_data_by_push");
            // 下发的消息体
            MsgBoxData parsed = parseMsg(data);
            // 控制消息管控，强制显示
            if (action.equals("action_receive_control_msg_by_push")) {
                // Control messages skip handleMsg's not_show_msg_box and repeated-TTS checks. A
                // null parsed (bad JSON) still ends harmlessly, because playIfNew and
                // setCurrentMsg both ignore null.
                DriverLogger.getInstance().d("MsgBoxPresenter", "强制显示消息");
                handleControlMsg(parsed);
            } else {
                // handleMsg returns early on null, so a payload that fails to parse is dropped.
                handleMsg(parsed);
            }
        }
    };

    /**
     * Maps tts_priority values 0 to 4 to TTS priorities; 0 to 2 are the plain push priority.
     * parseMsg defaults tts_priority to 2, and any value outside 0 to 4 yields null from get.
     */
    public MsgBoxPresenter(Context context) {
        super(context);
        priorities.put(0, Priority.PUSH_MSG);
        priorities.put(1, Priority.PUSH_MSG);
        priorities.put(2, Priority.PUSH_MSG);
        priorities.put(3, Priority.ORDER);
        priorities.put(4, Priority.PUSH_MSG_HP);
    }

    /**
     * Subscribes to both message sources (local broadcasts and EventBus) and creates the Bluetooth
     * helper only if it does not exist yet.
     */
    @Override
    protected void onRestoreState(Bundle bundle) {
        super.onRestoreState(bundle);
        registerReceiver5();
        EventBus.getDefault().register(this);
        if (statusBarHelper == null) {
            statusBarHelper = new BluetoothPermissionManager(context);
        }
    }

    /**
     * On each resume the helper hides its popup and requests enabling. If the shown message is
     * type 3 and the adapter is now on, a tracking event is reported for that order.
     */
    @Override
    protected void onResume2() {
        super.onResume2();
        if (statusBarHelper != null) {
            statusBarHelper.hidePopupAndRequestEnable();
        }
        if (currentMsg != null) {
            if (currentMsg.type == 3) {
                if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    OmegaEventTracker.reportBtNaviDrvBt2Click(currentMsg.oid);
                }
            }
        }
    }

    @Override
    protected void onInit() {
        super.onInit();
        unregisterReceiver4();
        EventBus.getDefault().unregister(this);
    }

    /**
     * For type 3 the box is hidden and made non-clickable, SwitchBox(false) is posted, the guide
     * open time is stored, and a Bluetooth privacy disclosure is shown. Agreeing asks the helper
     * to enable Bluetooth, and declining does nothing. context must be a FragmentActivity for the
     * cast.
     */
    public void onMsgClick() {
        if (currentMsg != null && currentMsg.type == 3) {
            OmegaEventTracker.reportBtNaviDrvBt1Click(currentMsg.oid);

            view.setMsgClickable(false); // 设置不可点击
            view.setMsgVisible(View.GONE); // 隐藏此Msg

            EventBus.getDefault().post(new SwitchBox(false));

            ImConfigPreferences.getInstance().setBluetoothPermissionGuideOpenTime(System.currentTimeMillis());

            PrivacyDisclosureManager.getInstance().showDisclosure((FragmentActivity) context, PrivacyTypeEnum.BLUETOOTH, new String[]{"android.permission.BLUETOOTH_CONNECT"}, new PrivacyDisclosureBaseDialog.DisclosureListener() {
                @Override
                public void onAgreed(PositiveResultReason positiveReason) {
                    statusBarHelper.requestBluetoothEnable();
                }

                @Override
                public void onDeclined() {
                }
            });
        } else {
            // Any other tap, including one with no current message, opens the url; the url is null
            // when there is no message.
            String url = currentMsg != null ? currentMsg.url : null;
            WebUtils.openWebView(context, url, false);
        }
    }

    /**
     * EventBus path for messages fetched over HTTP; they follow the same handleMsg rules as pushed
     * ones.
     */
    @Subscribe
    public void msgFromHttp(MsgBoxHolder holder) {
        if (holder != null && holder.msgBox != null) {
            handleMsg(holder.msgBox);
        }
    }

    // 解析协议
    private MsgBoxData parseMsg(String data) {
        // Missing keys fall back to the opt defaults: empty strings, 0, and 2 for tts_priority.
        // Any failure, including null or malformed data, is logged and returns null.
        try {
            JSONObject obj = new JSONObject(data);
            MsgBoxData parsed = new MsgBoxData();
            parsed.oid = obj.optString("oid");
            parsed.status = obj.optInt("status");
            parsed.text = obj.optString("text");
            parsed.tts = obj.optString("tts");
            parsed.tts_priority = obj.optInt("tts_priority", 2);
            parsed.type = obj.optInt("type");
            parsed.url = obj.optString("url");
            parsed.sceneId = obj.optInt("scene_id");
            parsed.showTime = obj.optInt("showTime");
            parsed.not_show_msg_box = obj.optInt("not_show_msg_box");
            return parsed;

        } catch (Exception e) {
            DriverLogger.getInstance().logFile2(Log.getStackTraceString(e));
            return null;
        }
    }

    // 处理语音和通知
    private void handleMsg(MsgBoxData msg) {
        // not_show_msg_box == 1 drops the message completely, with no speech and no display.
        if (msg == null || msg.not_show_msg_box == 1) {
            return;
        }
        // Non-blank TTS identical to the last spoken text skips speech and the toast, but the
        // message may still be shown.
        if (!TextUtil.isBlank(msg.tts) && lastPlayedMsg != null && msg.tts.equals(lastPlayedMsg.tts)) {
            setCurrentMsg(msg);
            return;
        }
        // Otherwise whether to speak depends on scene and order novelty, not on the text.
        playIfNew(msg);
        setCurrentMsg(msg);
        if (!TextUtils.isEmpty(msg.toast)) {
            ToastUtils.showPlain(msg.toast);
        }
    }

    private void handleControlMsg(MsgBoxData msg) {
        // Null or a non-positive showTime falls back to normal novelty-based speech and display.
        if (msg != null && msg.showTime > 0) {
            handleTimedMsg(msg);
        } else {
            // 无展示时长，按普通消息处理
            playIfNew(msg);
            setCurrentMsg(msg);
        }
    }

    /**
     * Speaks the raw tts string without JSON parsing or a priority and records it as last played.
     * It then displays the text without updating currentMsg or clickability.
     */
    private void handleTimedMsg(MsgBoxData msg) {
        DriverLogger.getInstance().info("push msg MsgBox 管控");
        TtsManager.speakAsync(msg.tts);
        lastPlayedMsg = msg;
        displayMsg(msg);
        // showTime is in seconds; for example, showTime 5 posts closeMsgBox after 5000 ms.
        ThreadUtil.postDelayed(MsgBoxPresenter::closeMsgBox, msg.showTime * 1000L);
    }

    /**
     * Only posts SwitchBox(false); currentMsg and the view's text are left unchanged.
     */
    private static void closeMsgBox() {
        EventBus.getDefault().post(new SwitchBox(false));
    }

    // 显示 自定义消息
    private void displayMsg(MsgBoxData data) {
        // The box is switched on only for non-blank text; blank text switches it off, and setMsg
        // also hides the layout.
        EventBus.getDefault().post(new SwitchBox(!TextUtil.isBlank(data.text)));
        view.setMsg(data.text);
        // The analytics event fires only for non-blank text whose order is known locally.
        NOrderInfo orderInfo = OrderServingClient.getOrderById(data.oid);
        if (!TextUtil.isBlank(data.text) && orderInfo != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("status", OrderStatusHelper.getStatusText(orderInfo.mStatus));
            params.put("message", data.text);
            params.put("order_id", data.oid);
            params.put("action_type", data.type);
            OmegaSDKAdapter.trackEvent("ibt_gd_tripmessage_sw", params);
        }

    }

    // 新消息才播放
    private void playIfNew(MsgBoxData msg) {
        // Recording lastPlayedMsg before playing means even a message whose tts is blank counts as
        // played for later novelty checks.
        if (isNewMsg(msg)) {
            lastPlayedMsg = msg;
            playTts(msg);
        }
    }

    /**
     * Null is never new. When lastPlayedMsg is null, any non-null message is new.
     */
    private boolean isNewMsg(MsgBoxData msg) {
        if (msg == null) {
            return false;
        } else {
            return !isSameScene(msg, lastPlayedMsg);
        }
    }

    /**
     * Matches on scene id and order id (ignoring case); a null on either side counts as different.
     */
    private boolean isSameScene(MsgBoxData a, MsgBoxData b) {
        return a != null && b != null && a.sceneId == b.sceneId && a.oid.equalsIgnoreCase(b.oid);
    }

    // 播报tts
    private void playTts(MsgBoxData msg) {
        // A blank tts means the message plays no speech.
        if (msg == null || TextUtil.isBlank(msg.tts)) {
            return;
        }
        // JSON tts carries content, msg_id and template_id for the template player. Plain text
        // fails to parse and falls to the legacy branch.
        try {
            JSONObject json = new JSONObject(msg.tts);
            String content = json.optString("content");
            String msgId = json.optString("msg_id");
            String templateId = json.optString("template_id");
            // priorities.get returns null for a tts_priority outside 0 to 4.
            TtsPlayer.playOtherTts(new OtherTtsModel(content, msgId, templateId), false, priorities.get(msg.tts_priority));

        } catch (JSONException e) {
            // 旧语音协议tts，不能有{"开头
            if (!msg.tts.startsWith("\"{")) {
                TtsManager.speakWithPriority(msg.tts, priorities.get(msg.tts_priority));
            }

        }
    }

    // 判定是否展示
    private void setCurrentMsg(MsgBoxData msg) {
        // currentMsg and the view change only when shouldShow passes. Type 0 messages are not
        // tappable and hide the arrow; every other type is tappable.
        if (shouldShow(msg)) {
            currentMsg = msg;
            //显示/隐藏 去点右侧的箭头
            if (msg.type != 0) {
                view.setMsgClickable(true);
            } else {
                view.setMsgClickable(false);
            }
            displayMsg(msg);
        }
    }

    /**
     * Example: serving order A is in status 4 and a message for order B at the same station
     * arrives with status 4 and a new scene, so it is shown. The same message arriving again is
     * blocked by isSameMsg. If looking up the current order throws, the result is false.
     */
    private boolean shouldShow(MsgBoxData msg) {
        NOrderInfo currentOrder = null;
        try {
            currentOrder = OrderServingClient.getCurrentServingOrder();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (msg != null && currentOrder != null) {
            // 根据msg中的oid，去查该订单
            NOrderInfo orderInfo = OrderServingClient.getOrderById(msg.oid);
            // 这是推送回来的订单的station_id
            String messageStationId = orderInfo == null ? "" : orderInfo.station_id;
            if (currentOrder.mOrderId.equalsIgnoreCase(msg.oid) || messageStationId.equals(currentOrder.station_id)) {
                // 上面确定了是当前同订单推送消息或同站点消息
                // 此处确定同订单或同站点订单的状态相同，才能显示消息
                if (msg.status == currentOrder.mStatus) {
                    // 至此 展示消息
                    return !isSameMsg(msg, currentMsg);
                }
            }
        }
        return false;
    }

    // 校验是否是同一条消息
    private boolean isSameMsg(MsgBoxData msg, MsgBoxData old) {
        // Unlike isSameScene, this also compares status, so the same scene can show again once the
        // order reaches a new status.
        return msg != null && old != null &&
                msg.sceneId == old.sceneId
                && msg.oid.equalsIgnoreCase(old.oid)
                && msg.status == old.status;
    }

    // 注册广播
    // 监听信息到来
    public void registerReceiver5() {
        // Both push actions share one receiver, and the action string chooses control or normal
        // handling.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("action_receive_msg_by_push");
        mIntentFilter.addAction("action_receive_control_msg_by_push");
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext())
                .registerReceiver(msgReceiver, mIntentFilter);
    }

    /**
     * Unregisters the same msgReceiver instance that registerReceiver5 added.
     */
    public void unregisterReceiver4() {
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext())
                .unregisterReceiver(msgReceiver);
    }

}
