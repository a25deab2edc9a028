/*
 * Acknowledges receipt of app push messages to a server monitor endpoint. getKey subscribes this
 * listener to the kMsgTypeAppPushMessageReq message type. onMessage re-checks that type and
 * decodes the data as PushMsg; when it carries a p_id, it posts that id with state 3, the push
 * token and the platform type through MsgMonitorApi. The Wire decoder and the RPC service are both
 * created lazily on first use and then reused.
 */
package com.didichuxing.driver.sdk.push;

import android.content.Context;

import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.push.PushKey;
import com.didi.sdk.push.PushListener;
import com.didi.sdk.push.PushMessage;
import com.didi.sdk.push.PushSdk;
import com.didichuxing.driver.sdk.app.AppConfig;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didichuxing.foundation.codec.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息上报类，用于上报推送消息到达的回执
 */
@AutoRegister
public class PushMessageReporter implements PushKey, PushListener<PushMessage> {
    /**
     * Static, so one decoder is shared by every instance once the first message creates it.
     */
    private static Wire wire;
    private MsgMonitorApi msgMonitorApi;

    @Override
    public void onMessage(PushMessage pushToMessage) {
        if (pushToMessage.getType() == MsgType.kMsgTypeAppPushMessageReq.getValue()) {
            PushMsg pushMsg;
            try {
                if (wire == null) {
                    wire = new Wire();
                }

                // Only IOException is caught; a payload that fails to decode is dropped without
                // any report.
                pushMsg = wire.parseFrom(pushToMessage.getData(), PushMsg.class);
            } catch (IOException e) {
                return;
            }
            if (pushMsg != null && pushMsg.p_id != null) {
                reportState(3, String.valueOf(pushMsg.p_id));
            }
        }
    }

    private void reportState(int state, String push_id) {
        // Built once per instance from the push SDK's context and AppConfig's web URL as read at
        // that moment.
        if (msgMonitorApi == null) {
            Context context = PushSdk.getInstance().getConfig().getContext();
            msgMonitorApi = new RpcServiceFactory(context)
                    .newRpcService(MsgMonitorApi.class, AppConfig.getInstance().getWebUrl());
        }

        // These four entries form the request parameters; p_id is passed as the string form of the
        // message's p_id.
        Map<String, Object> params = new HashMap<>();
        params.put("p_id", push_id);
        params.put("state", state);
        params.put("token", PushSdk.getInstance().getConfig().getToken());
        params.put("app_type", AppInfo2.getInstance().getPlatformType());
        msgMonitorApi.updateMonitor(params, new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String response) {
                handleResult(response);
            }

            private void handleResult(String result) {
            }

            @Override
            public void onFailure(IOException e) {
            }
        });
    }

    @Override
    public long getKey() {
        return PushKey.Builder.forMsgType(MsgType.kMsgTypeAppPushMessageReq.getValue()).build();
    }

    /**
     * Declares the POST call: responses are deserialized as plain strings, and the callback is
     * requested on a worker thread.
     */
    public interface MsgMonitorApi extends RpcService {
        /**
         * @param params     上报参数
         * @param onResponse 回调体
         */
        @Post
        @Deserialization(StringDeserializer.class)
        @Path("/server/msgmonitor/update")
        void updateMonitor(
                @BodyParameter("") Map<String, Object> params,
                @TargetThread(ThreadType.WORKER) RpcService.Callback<String> onResponse);
    }
}
