/*
 * Version 2 push implementation that sends requests with callback tracking and frames the
 * connection parameters into one little-endian buffer before opening the channel. Its other calls
 * forward to the Push object and swallow its exceptions. PushImplV4 and PushImplV5 build on it.
 */
package com.didi.sdk.push;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class PushImplV2 extends BasePushImpl {

    PushImplV2(Push push) {
        super(push);
    }

    @Override
    public int sendRequest(final PushRequest param, final RequestCallback callback) {
        // A state code of 0 means the request was accepted, so the callback is stored under the
        // request tag to await its reply; any other code is delivered to the callback at once as a
        // failed response.
        int stateCode = push.request(param.getType(), param.getExtra(), param.getData(), param.getTag(), param.isEncrypt());
        if (callback != null) {
            if (stateCode == 0) {
                RequestCallbackManager.getInstance().addCallback(param.getTag(), callback);
            } else {
                RequestCallback.Response response = new RequestCallback.Response(stateCode, param.getType(), param.getTag());
                RequestCallbackManager.getInstance().dispatchResponse(callback, response);
            }
        }
        return stateCode;
    }

    @Override
    public void startConnection(final PushMessage param) {
        byte[] userAgentBytes = param.getUserAgent().toByteArray();
        byte[] channelsBytes = param.getChannel().getBytes();

        // The layout is a length-prefixed user agent, start and end times as longs, priority,
        // retry count, then length-prefixed channel bytes; a 10-byte user agent and a 3-byte
        // channel give 4+10+8+8+4+4+4+3 = 45 bytes, exactly filled.
        ByteBuffer buffer = ByteBuffer.allocate(4 + userAgentBytes.length + 8 + 8 + 4+4+4+channelsBytes.length)
                .order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(userAgentBytes.length)
                .put(userAgentBytes)
                .putLong(param.getStartTime())
                .putLong(param.getEndTime())
                .putInt(param.getPriority())
                .putInt(param.getRetryCount())
                .putInt(channelsBytes.length)
                .put(channelsBytes);

        PushLogger.logger.info("push-debug->PushImplV2:account->%s,host->%s,port->%d,role->%d,token->%s",
                param.getTitle(), "***", param.getType(), param.getCode(),
                "***");

        try {
            push.startConnChannel(param.getToken(),
                    param.getType(),
                    param.getCode(),
                    param.getTitle(),
                    param.getContent(), buffer.array());
        } catch (Exception ignored) {
        }
    }

    @Override
    public void setBusinessType(final int businessType) {
        try {
            push.setBusinessType(businessType);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAppEvent(final int event, final int type) {
        try {
            push.onAppEvent(event, type);
        } catch (Exception ignored) {
        }
    }

    @Override
    public int detectLocalIPStack() {
        try {
            return push.localIPStackDetect();
        } catch (Exception ignored) {
        }
        // Returns 1 when detection throws, which is the code DidiNetPushAdapter maps to IPv4.
        return 1;
    }

    /**
     * Left empty in this version, so debug mode changes have no effect until PushImplV4 overrides
     * it.
     */
    @Override
    public void setDebugMode(final int mode) {
    }
}
