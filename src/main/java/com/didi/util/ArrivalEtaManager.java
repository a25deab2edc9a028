/*
 * Turns distance, ETA/EDA and arrival-text updates for the order being served into presenter
 * events, local broadcasts, voice prompts and message-box pushes. One lazily built instance keeps
 * the drawer state between calls, and one-shot flags in ServingPreference stop each prompt from
 * repeating. updateDistance, updateEdaEta and updateArrivalText first try a post*Event method.
 * When the toggle allows the current order, that method hands a JSON payload to the message
 * presenter and the broadcast or EventBus fallback is skipped. The order comes from getOrderInfo,
 * and exceptions in the per-status handling are swallowed.
 */
package com.didi.util;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.apollo.switches.ApolloConfig;
import com.didi.gsui.orderflow2.holder.LabelPair;
import com.didi.gsui.orderflow2.holder.NavArrivalMsgAction;
import com.didi.map.sdk.sharetrack.util.HawaiiRevisionHelper;
import com.didi.protobuf.MsgBoxPushDispatcher;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.orderflow.common.preference.ServingPreference;
import com.didichuxing.driver.orderflow.common.net.model.MsgBoxData;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didiglobal.driver.core.sdk.tts.TtsPlayer;
import com.didiglobal.driver.core.support.config.apollo.FlutterApolloToggle;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.bridge.MessagePresenterWrapper;
import com.google.gson.GsonBuilder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ArrivalEtaManager {

    public static String TAG = "UpdateEtaManager";
    /**
     * Both thresholds use the same units as the distances given to updateDistance, and the
     * constructor replaces the -1 defaults.
     */
    private int arriveThreshold = -1;
    private int destThreshold = -1;
    private boolean drawerExpanded = false;
    private int lastDistance = 0;

    /**
     * The thresholds are read from config only here, so later config changes never reach the
     * singleton.
     */
    private ArrivalEtaManager() {
        arriveThreshold = ApolloConfig.getInstance().getPickupExpendEda();
        destThreshold = ApolloConfig.getInstance().getSendExpendEda();
    }

    /**
     * The JVM builds INSTANCE on first access to Holder, which is the first getInstance call, and
     * class-init locking makes that creation thread-safe.
     */
    private static class Holder {
        private static final ArrivalEtaManager INSTANCE = new ArrivalEtaManager();
    }

    public static final ArrivalEtaManager getInstance() {
        return ArrivalEtaManager.Holder.INSTANCE;
    }


    /**
     * Distances of zero or less are dropped before the order lookup. Status 1 uses the pickup
     * threshold and also runs the passenger reminder. Status 4 uses the destination threshold and
     * the destination TTS, and other statuses do nothing. The drawer is updated whether or not the
     * presenter took the distance event.
     */
    public void updateDistance(int distance) {

        if (distance <= 0) {
            return;
        }

        NOrderInfo orderInfo = getOrderInfo();
        if (orderInfo != null) {
            try {

                switch (orderInfo.getDisplayStatus()) {
                    case 1:
                        // A true return means the presenter received the distance, so the native
                        // broadcast for distances under 200 is skipped.
                        if (!postDistanceEvent(distance)) {
                            sendArrivalStart(distance);
                        }

                        updateDrawerState(distance, arriveThreshold);

                        //司机到上车点附近，需要向乘客发消息
                        sendEdaRemind(distance, orderInfo.mOrderId);
                        break;
                    case 4:
                        if (!postDistanceEvent(distance)) {
                            sendArrivalDestination(distance);
                            playArrivalTts(distance);
                        }
                        updateDrawerState(distance, destThreshold);
                        break;
                    default:
                        break;
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Both strings must be non-null and non-empty. LabelPair takes eta first, the reverse of
     * postEdaEtaEvent's argument order.
     */
    public void updateEdaEta(String eta, String eda) {
        if (eda == null || eta == null || eda.isEmpty() || eta.isEmpty()) {
            return;
        }
        if (!postEdaEtaEvent(eda, eta)) {
            EventBus.getDefault().post(new LabelPair(eta, eda));
        }
        Log.d(TAG, "updateEdaEtaString: eta:" + eta + ";eda:" + eda);
    }

    /**
     * Returns early only when both strings are blank, so one of them may still be blank. Nothing
     * is posted unless the revision helper reports a revision. In that case the presenter is tried
     * first and NavArrivalMsgAction is the fallback.
     */
    public void updateArrivalText(String arriveText, String arriveTime) {
        Log.d(TAG, "updateArrivalText: arriveText + time" + arriveText + arriveTime);
        if (TextUtil.isBlank(arriveText) && TextUtil.isBlank(arriveTime)) {
            return;
        }
        if (HawaiiRevisionHelper.getInstance().isRevision()
                && !postArrivedInfoEvent(arriveText, arriveTime)) {
            EventBus.getDefault().post(new NavArrivalMsgAction(arriveText, arriveTime));
        }
    }

    /**
     * 展开抽屉
     *
     * @param distance  当前距离
     * @param expandedThreshold  展开抽屉的距离阈值
     */
    private void updateDrawerState(int distance, int expandedThreshold) {
        // The drawer expands once per approach: the broadcast fires when distance drops below the
        // threshold while the flag is clear. The flag clears only when distance rises above the
        // last reading and is above the threshold. With threshold 300, the readings 350, 280, 250,
        // 320 and 290 give nothing, broadcast, nothing, clear and broadcast. A threshold of zero
        // or less never expands, because only positive distances reach here.
        if (distance < expandedThreshold && !drawerExpanded) {
            Intent intent = new Intent("action_near_position_expand_drawer");
            LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
            drawerExpanded = true;
        } else {
            if (distance > lastDistance && distance > expandedThreshold) {
                drawerExpanded = false;
            }
        }
        // lastDistance is shared by both statuses, so the first reading after a status change is
        // compared with the previous phase's distance.
        lastDistance = distance;
    }

    /**
     * limitDistance == 1 allows the destination notice at any distance and is the only trigger for
     * the payment-change voice. Each notice is sent at most once while its ServingPreference flag
     * is set, and nothing here clears those flags.
     */
    public void checkOrderNotices(int limitDistance, int distance) {

        if (distance <= 0) {
            return;
        }

        try {
            NOrderInfo orderInfo = getOrderInfo();
            if (orderInfo != null) {

                switch (orderInfo.getDisplayStatus()) {
                    case 4: {
                        if (!TextUtil.isBlank(orderInfo.dest_arriving_text) &&
                                (limitDistance == 1 || distance <= 120) &&
                                !ServingPreference.getInstance().hasDestOneMinNotify()) {
                            // The flag is set before the message is built and dispatched, so a
                            // failure below still blocks any retry.
                            ServingPreference.getInstance().setHasDestOneMinNotify(true);
                            MsgBoxData.GetMsgBox getMsgBox = new MsgBoxData.GetMsgBox();
                            getMsgBox.oid = orderInfo.mOrderId;
                            getMsgBox.status = orderInfo.mStatus;
                            getMsgBox.sceneId = 67801;
                            getMsgBox.text = orderInfo.dest_arriving_text;
                            getMsgBox.tts = orderInfo.dest_arriving_text;
                            // HTML escaping is off, so characters such as < > & = ' stay literal
                            // in the text and tts fields.
                            String arrivedMsgJson = new GsonBuilder().disableHtmlEscaping().create().toJson(getMsgBox);
                            MsgBoxPushDispatcher.dispatchMsgBoxPush(arrivedMsgJson);
                        }
                    }
                    break;
                }

                if (limitDistance == 1) {
                    if (orderInfo != null && !TextUtils.isEmpty(orderInfo.mPayTypeChangeMsg) &&
                            !ServingPreference.getInstance().hasPlayPaymentChangeVoice()) {
                        ServingPreference.getInstance().setHasPlayPaymentChangeVoice(true);
                        TtsPlayer.playTts("dDriverApi", orderInfo.mPayTypeChangeMsg);
                    }
                }
            }
        } catch(Exception ignore) {
        }
    }
    private void sendEdaRemind(int distance, String oid) {
        ApolloExperiment toggle = ApolloSdk.getExperiment("ibt_driver_app_eda_remind_pax_switch");
        if (toggle != null && toggle.isEnabled()) {
            ApolloParams apolloParams = toggle.getParams();
            // time_interval is read in seconds and converted to milliseconds, so the default 60
            // becomes 60000. eda_limit defaults to 100.
            int time_interval = apolloParams.getParam("time_interval", 60) * 1000;
            int eda_limit = apolloParams.getParam("eda_limit", 100);
            ArriveMeetPush.Sender.sendArriveMeetPush(distance, eda_limit, oid, time_interval);
        }
    }



    private void sendArrivalStart(int distance) {
        // Fires only for 0 < distance < 200, and only while the ServingPreference flag is still
        // unset.
        if (distance > 0 && distance < 200 && !ServingPreference.getInstance().isArriveFromStationPlay()) {
            Intent intent = new Intent("action_arrival_start_position_before_200");
            LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
            ServingPreference.getInstance().setArriveFromStationPlay(true);
        }
    }

    private void sendArrivalDestination(int distance) {
        if (distance > 0 && distance < 200 && !ServingPreference.getInstance().isBroadcastTts()) {
            Intent intent = new Intent("action_arrival_destination_before_200");
            LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
            ServingPreference.getInstance().setBroadcastTts(true);
        }
    }

    /**
     * When the lookup throws, the exception is printed and logged but not rethrown, and null is
     * returned, so every caller null-checks.
     */
    NOrderInfo getOrderInfo() {
        NOrderInfo order = null;
        try {
            order = OrderServingClient.getCurrentServingOrder();
        } catch (Exception ex) {
            ex.printStackTrace();
            DriverLogger.getInstance().logFile2("BaseFlowMapPresenter:getOrder-> order is null");
        }
        return order;
    }


    //接近目的地时播报配置的提醒文字
    private void playArrivalTts(int distance) {
        // A configured distance of zero or less turns this reminder off.
        int arrivedDistance = ApolloConfig.getInstance().getArriveDestinationRemindDistance();

        if (arrivedDistance > 0 && distance < arrivedDistance && !ServingPreference.getInstance().isBroadcastLostAndFound()) {
            String expectedText = ApolloConfig.getInstance().getLostAndFoundSendContent();
            // The flag is set only after speaking, so empty configured text lets the reminder fire
            // on a later update.
            if (!TextUtils.isEmpty(expectedText)) {
                TtsManager.speak(expectedText);
                ServingPreference.getInstance().setBroadcastLostAndFound(true);
            }
        }
    }


    /**
     * Returns true whenever the toggle allows the current order, even if building the JSON fails
     * and nothing is shown. Callers read true as handled and skip their fallback.
     */
    public boolean postEdaEtaEvent(String eda, String eta) {
        if (FlutterApolloToggle.getInstance().isAllowedForCurrentOrder()) {
            try {
                JSONObject params = new JSONObject();
                params.put("eda", eda);
                params.put("eta", eta);
                MessagePresenterWrapper.getInstance().showDialog("MapUpdateEDAETAEventKey", params.toString());
            } catch (JSONException ignored) {
            }
            return true;
        }
        return false;
    }

    /**
     * Same contract as postEdaEtaEvent, with the distance sent as a JSON number under the key
     * distance.
     */
    public boolean postDistanceEvent(int distance) {
        if (FlutterApolloToggle.getInstance().isAllowedForCurrentOrder()) {
            try {
                JSONObject params = new JSONObject();
                params.put("distance", distance);
                MessagePresenterWrapper.getInstance().showDialog("MapUpdateDistanceEventKey", params.toString());
            } catch (JSONException ignored) {
            }
            return true;
        }
        return false;
    }

    /**
     * Same contract as postEdaEtaEvent. org.json drops a key whose value is null, so a null text
     * or time is left out of the payload.
     */
    public boolean postArrivedInfoEvent(String arriveText, String arriveTime) {
        if (FlutterApolloToggle.getInstance().isAllowedForCurrentOrder()) {
            JSONObject params = new JSONObject();
            try {
                params.put("arrivedWords", arriveText);
                params.put("arrivedTime", arriveTime);
                MessagePresenterWrapper.getInstance().showDialog("DGFMapFullNaviArrivedInfoKey", params.toString());
            } catch (JSONException e) {
            }
            return true;
        }
        return false;
    }
}
