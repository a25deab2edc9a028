/*
 * Wraps the push connection service and outbound sends behind a lazily created singleton.
 * startWithParam packs a PushConnParam under "conn_param" and starts PushConnManager.PushService,
 * which stopService stops. Every send path passes bytes and an 8-byte buffer to
 * PushManager.sendRequest and returns that buffer as a BigInteger. BinaryMsg sends that carry no
 * city id are first stamped with the session's city id.
 */
package com.didichuxing.driver.sdk.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.didi.sdk.push.tencent.control.PushConnManager;
import com.didi.sdk.push.tencent.control.PushConnParam;
import com.didi.sdk.tpush.core.PushManager;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didi.sdk.util.StringUtils;
import com.didichuxing.driver.sdk.app.DeviceInfo2;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.squareup.wire.Message;

import java.math.BigInteger;

/**
 * Tencent 推送相关的客户端封装
 */
public final class PushClient {

    /**
     * The holder class defers building INSTANCE until the first getInstance call.
     */
    private static final class InstanceHolder {
        static final PushClient INSTANCE = new PushClient();
    }

    public static final PushClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private PushClient() {
    }

    public void startWithParam(Context context, PushConnParam param) {
        Bundle args = new Bundle();
        args.putSerializable("conn_param", param);
        startService(context, args);
    }

    public void startService(Context context, Bundle args) {
        Intent intent = new Intent(context, PushConnManager.PushService.class).putExtras(args);
        // Start failures are only logged, so callers get no signal that the service did not start.
        try {
            context.startService(intent);
        } catch (Exception ex) {
            Log.e("PushClient", ex.getLocalizedMessage(), ex);
        }
    }

    public void stopService(Context context) {
        Intent intent = new Intent(context, PushConnManager.PushService.class);
        try {
            context.stopService(intent);
        } catch (Exception ex) {
            Log.e("PushClient", ex.getLocalizedMessage(), ex);
        }
    }

    public BigInteger sendMessage(int type, Message msg) {
        if (msg instanceof BinaryMsg) {
            return sendBinary(type, (BinaryMsg) msg);
        }


        // The buffer goes to sendRequest and is read back afterwards. After
        // AppInfoUtil.convertEndian, signum 1 makes BigInteger treat the bytes as an unsigned
        // magnitude, so results span 0 to 2^64−1 and a leading 0xFF byte stays positive.
        byte[] buffer = new byte[8];
        PushManager.getInstance().sendRequest(type, msg.toByteArray(), buffer);

        return new BigInteger(1, AppInfoUtil.convertEndian(buffer));
    }

    public BigInteger sendBinary(int type, BinaryMsg msg) {
        byte[] buffer = new byte[8];

        // 需要使用最新城市ID发布
        if (msg.city_id == null || BinaryMsg.DEFAULT_CITY_ID.equals(msg.city_id)) {
            String cityId = SessionInfo.getInstance().getCityId();
            if (!StringUtils.isEmpty(cityId)) {
                msg = new BinaryMsg.Builder(msg)
                        .city_id(Long.parseLong(cityId))
                        .location_country(DeviceInfo2.getInstance().getDeviceModel())
                        .location_cityid(SessionInfo.getInstance().getCityId())
                        .build();

                PushManager.getInstance().sendRequest(type, msg.toByteArray(), buffer);
                return new BigInteger(1, AppInfoUtil.convertEndian(buffer));
            }
        }

        PushManager.getInstance().sendRequest(type, msg.toByteArray(), buffer);
        return new BigInteger(1, AppInfoUtil.convertEndian(buffer));
    }

    public BigInteger sendBytes(int type, byte[] buffer) {
        String cityId = SessionInfo.getInstance().getCityId();
        // With a session city id, the bytes are re-encoded keeping only type and payload plus the
        // city and location fields, and a parse failure returns null without sending; without one,
        // the buffer goes out as given.
        if (!StringUtils.isEmpty(cityId)) {
            BinaryMsg msg = ProtoParser.parse(buffer, BinaryMsg.class);
            if (msg == null) {
                return null;
            }

            msg = new BinaryMsg.Builder()
                    .type(msg.type)
                    .payload(msg.payload)
                    .city_id(Long.parseLong(cityId))
                    .location_country(DeviceInfo2.getInstance().getDeviceModel())
                    .location_cityid(SessionInfo.getInstance().getCityId())
                    .build();

            buffer = msg.toByteArray();
        }

        byte[] sid = new byte[8];
        PushManager.getInstance().sendRequest(type, buffer, sid);
        return new BigInteger(1, AppInfoUtil.convertEndian(sid));
    }

}
