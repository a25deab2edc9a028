/*
 * Bridges the push client to the networking library's m interface. The no-argument methods report
 * the enable flag, connection state, local IP stack and connection details. a(int, ...) packs its
 * arguments into a PushRequest and sends it through the PushClient singleton, and a(callback)
 * registers two listeners that forward incoming responses to the caller's callback. All state
 * comes from the PushClient and PushSelector singletons and the PushFlags.enabled flag, so the
 * adapter holds none itself.
 */
package com.didi.sdk.push;

import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.protobuf.PushMsg;

import didinet.LocalIPStack;

import diditransreq.pb.PushMessageType;

public class DidiNetPushAdapter implements didinet.m {

    @Override
    public boolean a() {
        return PushFlags.enabled;
    }

    @Override
    public boolean b() {
        return PushClient.getInstance().isConnected();
    }

    @Override
    public LocalIPStack c() {
        int ipStack = PushClient.getInstance().detectLocalIPStack();
        // Maps the client's integer code to LocalIPStack; any value outside 0 to 3 falls back to
        // IPv4, so for example 7 yields IPv4 rather than None.
        switch (ipStack) {
            case 0:
                return LocalIPStack.None;
            case 1:
                return LocalIPStack.IPv4;
            case 2:
                return LocalIPStack.IPv6;
            case 3:
                return LocalIPStack.Dual;
            default:
                return LocalIPStack.IPv4;
        }
    }

    @Override
    public int a(int type, byte[] extra, int tag, byte[] data, boolean encrypt) {
        PushRequest.Builder builder = new PushRequest.Builder();
        builder.setType(type)
                .setExtra(extra)
                .setTag(tag)
                .setData(data)
                .setEncrypt(encrypt);
        return PushClient.getInstance().sendRequest(builder.build());
    }

    @Override
    public void a(final didinet.m.a_2 callback) {
        // Listener for backend push messages: each PushMsg field is copied into the library's own
        // PushMsg builder and handed to the callback with the app push request msg type, while a
        // response whose PushMsg is null is dropped without calling back.
        PushClient.getInstance().registerListener(PushKey.Factory.fromPushType(PushMessageType.kPushMessageTypeTransBackendRsp.getValue()), new PushListener<PushMsgResponse>() {
            @Override
            public void onMessage(PushMsgResponse message) {
                PushMsg pushMsg = message.getPushMsg();
                byte[] data = message.getData();
                if (pushMsg != null) {
                    diditransreq.pb.PushMsg.Builder builder = new diditransreq.pb.PushMsg.Builder();
                    builder.activity_id(pushMsg.activity_id)
                            .msg_id(pushMsg.msg_id)
                            .need_rsp(pushMsg.need_rsp)
                            .p_id(pushMsg.p_id)
                            .payload(pushMsg.payload)
                            .product(pushMsg.product)
                            .task_id(pushMsg.task_id)
                            .type(pushMsg.type);
                    // translate push message to didinet PushMsg
                    callback.a(MsgType.kMsgTypeAppPushMessageReq.getValue(),
                            PushMessageType.kPushMessageTypeTransBackendRsp.getValue(), data, builder.build());
                }
            }
        });

        // Plain transfer responses carry only raw data, so the callback receives push type 0 and a
        // null message.
        PushClient.getInstance().registerListener(PushKey.Factory.fromMsgType(MsgType.kMsgTypeTransRsp.getValue()), new PushListener<TransResponse>() {
            @Override
            public void onMessage(TransResponse message) {
                byte[] data = message.getData();
                callback.a(MsgType.kMsgTypeTransRsp.getValue(), 0, data, null);
            }
        });
    }

    @Override
    public didinet.m.b d() {
        didinet.m.b info = new didinet.m.b();
        info.a = PushClient.getInstance().getConnectedIp();
        info.b = PushClient.getInstance().getConnectedPort();
        info.d = PushSelector.getInstance().getVersion();
        info.c = PushSelector.getInstance().getName();
        // Encodes the route type as 1 for MULTI_ADDRESS and 0 for every other route type.
        info.e = PushSelector.getInstance().getRouteType() == RouteType.MULTI_ADDRESS ? 1 : 0;
        info.f = PushSelector.getInstance().getConfVersion();
        return info;
    }
}
