/*
 * Decodes binary push messages with Wire and turns driver broadcast and payment messages into
 * announcement objects for the caller. dispatch picks the protobuf class by message type, parses
 * the payload into DidiMsgData and hands it to buildResponse. buildResponse reports arrival, may
 * suppress the message by remote experiment settings, logs it and builds a text, voice or image
 * announcement from its showType. Payment messages also send a local ACTION_GET_PAYMENT broadcast
 * and are deduplicated by order id through the shared static lastPayOrderId. An unparseable
 * payload, an unknown type or a suppressed message yields null.
 */
package com.didiglobal.driver.core.support.protobuf;

import android.content.Intent;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.AppInfoProxy;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.push.protobuf.DriverMsgBroadcastReq;
import com.didichuxing.driver.sdk.push.protobuf.DriverMsgPayReq;
import com.didichuxing.driver.sdk.push.protobuf.PushMessageType;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didichuxing.foundation.services.ServiceFactory;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.didimsg.DidiMsgData;
import com.didiglobal.driver.core.support.model.BroadcastAnnounce;
import com.didiglobal.driver.core.support.model.ImageAnnounce;
import com.didiglobal.driver.core.support.model.TextAnnounce;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.tnet.NBaseResponse;
import com.squareup.wire.Wire;

import java.io.IOException;

import okio.ByteString;

public class PushMessageDispatcher {

    /**
     * Order id of the last payment push that passed the feature check. A later payment push with
     * the same non-blank id, compared ignoring case, is dropped before any broadcast.
     */
    private static String lastPayOrderId = "";

    private static String cachedValue = "";

    /**
     * Handlers keyed by getType(). put replaces an existing entry, so when two registered services
     * return the same type, only the last one iterated stays.
     */
    private static SparseArray<PushHandler> handlers = new SparseArray<>();

    static {
        for (PushHandler ph : ServiceFactory.getServices(PushHandler.class)) {
            if (ph == null) {
                continue;
            }
            handlers.put(ph.getType(), ph);
        }
    }

    /**
     * Returns null for a null message, for a type other than the two driver message types, and for
     * a payload that fails to parse.
     */
    public static NBaseResponse dispatch(BinaryMsg message) {
        if (message == null) {
            return null;
        }
        NBaseResponse response = null;
        ByteString payload = message.payload;
        if (message.type == PushMessageType.kPushMessageTypeDriverMsgBroadcastReq.getValue()) {
            Wire wire = new Wire();
            DriverMsgBroadcastReq broadcastReq;
            try {
                broadcastReq = wire.parseFrom(payload.toByteArray(), DriverMsgBroadcastReq.class);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            // A null parse result leaves response null rather than building from empty data.
            if (broadcastReq != null) {
                DidiMsgData data = new DidiMsgData(broadcastReq);
                response = buildResponse(data, false);
            }
        } else if (message.type == PushMessageType.kPushMessageTypeDriverMsgPayReq.getValue()) {
            Wire wire = new Wire();
            DriverMsgPayReq payReq;
            try {
                payReq = wire.parseFrom(payload.toByteArray(), DriverMsgPayReq.class);
                if (payReq == null) {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return response;
            }

            // Wire.get substitutes "" for a missing oid. A blank oid is never treated as a
            // duplicate, so every payment push without an id is broadcast.
            String oid = Wire.get(payReq.oid, "");
            //添加log
            DriverLogger.getInstance().logFile2("kPushMessageTypeDriverMsgPayReq_VALUE oid: " + oid);
            //同一oid 不重复处理
            if (!TextUtil.isBlank(oid) && oid.equalsIgnoreCase(lastPayOrderId)) {
                return null;
            }
            // Receivers inside the app learn of the payment even when buildResponse later returns
            // null because the push is shielded.
            Intent intent = new Intent("ACTION_GET_PAYMENT");
            intent.putExtra("params_oid", oid);
            intent.putExtra("params_pay_status", 1);
            intent.putExtra("params_pay_type_txt", TextUtil.getStringFrom(DriverApplication.getInstance(), R.string.trip_end_order_pay));
            LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext())
                                 .sendBroadcast(intent);

            // The id is remembered only when the feature check passes for it; otherwise the same
            // oid arriving again is broadcast again. For example, with the check passing and oid
            // "A1" arriving twice, the first push is handled and the second returns null at the
            // duplicate check.
            final AppInfoProxy inst = AppInfoProxy.getInstance();
            if (inst.isFeatureEnabled(oid)) {
                //更新“成功缓存OID”
                lastPayOrderId = oid;
            }

            DidiMsgData data = new DidiMsgData(payReq);
            // Forcing showType 0 makes every payment push a TextAnnounce without TTS in
            // buildResponse, whatever show type the server sent.
            data.showType = 0;
            response = buildResponse(data, true);
        }
        return response;
    }

    /**
     * isPay selects the special "pay" arrival report instead of the ordinary one tagged with
     * showType. After logging, showType chooses the result: 0 or 1 gives a TextAnnounce, with TTS
     * and msgType set only for 1; 2 gives a BroadcastAnnounce with the voice URL; 3 gives an
     * ImageAnnounce with the picture URL. Any other value returns null.
     */
    public static NBaseResponse buildResponse(DidiMsgData msgData, boolean isPay) {
        if (msgData == null) {
            return null;
        }
        int needShow = msgData.needShow;
        String extendValue = msgData.extendValue;
        String msgId = msgData.mMsgId;
        // imc# 消息不上报也不屏蔽
        if (TextUtil.isBlank(msgData.mMsgId) || !msgData.mMsgId.startsWith("imc#")) {
            if (isPay) {
                OmegaEventReporter.reportWithinSpecialMessageArrive(msgData.mMsgId, msgData.text, "pay");
            } else {
                OmegaEventReporter.reportWithinMessageArrive(msgData.mMsgId, msgData.text, String.valueOf(msgData.showType));
            }
            if (isPushShielded()) {
                // 根据配置上报了埋点且屏蔽入库
                return null;
            }
        }

        int type = msgData.showType;
        long pushTime = msgData.pushTime;
        // expireTime is multiplied by 1000 only for formatting, so it is read as seconds; for
        // example, 60 becomes 60000 ms.
        long exptime = msgData.expireTime;
        String title = msgData.title;
        int portaltype = msgData.portalType;
        String portalUrl = msgData.portalUrl;
        int msgtype = msgData.urgent;

        StringBuilder pushStringBuilder = new StringBuilder();
        pushStringBuilder.append("parseDidiMsg portalType:")
                         .append(portaltype)
                         .append(" ,postype:")
                         .append(msgData.posType)
                         .append(", type:")
                         .append(type)
                         .append(" msgType:")
                         .append(msgtype)
                         .append(" expireTime:")
                         .append(TimeUtils.formatTime(exptime * 1000L, "yyyy-MM-dd HH:mm:ss"))
                         .append(" needShow:")
                         .append(needShow);

        // Only voice messages add the voice URL to the log line.
        if (type == 2) {
            pushStringBuilder.append(" voiceurl:")
                             .append(msgData.voiceUrl);
        }
        pushStringBuilder.append(" title:")
                         .append(title)
                         .append(" content:")
                         .append(msgData.text)
                         .append(" msgid:")
                         .append(msgId);

        DriverLogger.getInstance()
                    .logPush(pushStringBuilder.toString());
        switch (type) {
            case 0:
            case 1:
                TextAnnounce textAnnounce = new TextAnnounce(null);
                textAnnounce.setPushTime(pushTime);
                textAnnounce.setExpireTime(exptime);
                textAnnounce.setTitle(title);
                textAnnounce.setPortalType(portaltype);
                textAnnounce.setPortalUrl(portalUrl);
                textAnnounce.setContent(msgData.text);
                if (type == 1) {
                    textAnnounce.setTTS(true);
                } else {
                    textAnnounce.setTTS(false);
                }
                textAnnounce.setRedirectType(msgData.redirectType);
                textAnnounce.setBcType(msgData.bcType);
                textAnnounce.setH5Text(msgData.h5Text);
                textAnnounce.setMsgId(msgId);
                // needShow is inverted: a value of 0 sets the announcement's show flag to true,
                // and any other value, such as 1, sets it false. The voice and image branches map
                // it the same way.
                textAnnounce.setNeedShow(needShow == 0);
                textAnnounce.setExtendValue(extendValue);
                textAnnounce.setShowType(msgData.showType);
                if (type == 1) {
                    textAnnounce.setMsgType(msgtype);
                }
                return textAnnounce;
            case 2:
                BroadcastAnnounce broadcastAnnounce = new BroadcastAnnounce(null);
                broadcastAnnounce.setPushTime(pushTime);
                broadcastAnnounce.setExpireTime(exptime);
                broadcastAnnounce.setTitle(title);
                broadcastAnnounce.setContent(msgData.text);
                broadcastAnnounce.setPortalType(portaltype);
                broadcastAnnounce.setPortalUrl(portalUrl);
                broadcastAnnounce.setVoiceUrl(msgData.voiceUrl);
                broadcastAnnounce.setMsgType(msgtype);
                broadcastAnnounce.setMsgId(msgId);
                broadcastAnnounce.setNeedShow(needShow == 0);
                broadcastAnnounce.setExtendValue(extendValue);
                broadcastAnnounce.setShowType(msgData.showType);
                return broadcastAnnounce;
            case 3:
                ImageAnnounce imgAnnounce = new ImageAnnounce(null);
                imgAnnounce.setPushTime(pushTime);
                imgAnnounce.setExpireTime(exptime);
                imgAnnounce.setTitle(title);
                imgAnnounce.setPortalType(portaltype);
                imgAnnounce.setPortalUrl(portalUrl);
                imgAnnounce.setContent(msgData.text);
                imgAnnounce.setUrl(msgData.picUrl);
                imgAnnounce.setMsgType(msgtype);
                imgAnnounce.setMsgId(msgId);
                imgAnnounce.setNeedShow(needShow == 0);
                imgAnnounce.setExtendValue(extendValue);
                imgAnnounce.setShowType(msgData.showType);
                return imgAnnounce;
            default:
                break;
        }
        return null;
    }

    /**
     * 屏蔽推送
     */
    private static boolean isPushShielded() {
        // The old-push experiment alone shields every push when it is enabled. Otherwise, the
        // notice experiment must be enabled and its shield_push parameter must equal 1. A missing
        // experiment or params object counts as not shielded.
        final ApolloExperiment driverPush = ApolloSdk.getExperiment("global_driver_shield_old_push", false);
        if (driverPush != null && driverPush.isEnabled()) {
            return true;
        }
        final ApolloExperiment notice = ApolloSdk.getExperiment("global_driver_shield_notice_experiment", false);
        if (notice == null || !notice.isEnabled()) {
            return false;
        }
        ApolloParams p = notice.getParams();
        return p != null && p.getInt("shield_push", 0) == 1;
    }
}
