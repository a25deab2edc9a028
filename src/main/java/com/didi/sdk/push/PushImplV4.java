/*
 * Version 4 implementation that extends the version 2 connection buffer with flag, status, extra,
 * app id and sign fields. It can blank the account when a remote switch asks for token-only
 * connection. It also enables setDebugMode and turns setBusinessType into a no-op.
 */
package com.didi.sdk.push;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class PushImplV4 extends PushImplV2 {

    PushImplV4(Push push) {
        super(push);
    }

    @Override
    public void startConnection(final PushMessage param) {
        byte[] userAgentBytes = param.getUserAgent().toByteArray();
        byte[] channelsBytes = param.getChannel().getBytes();
        byte[] extraBytes = param.getExtra().getBytes();
        byte[] appIdBytes = param.getAppId().getBytes();
        byte[] signBytes = param.getSign().getBytes();

        // The version 2 layout is followed by flag and status ints and three length-prefixed
        // strings (extra, app id, sign); a 45-byte version 2 part with extra 2, app id 5 and an
        // empty sign gives 45+4+4+4+2+4+5+4+0 = 72 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(4+userAgentBytes.length+8+8+4+4+4+channelsBytes.length+4+
                4+4+extraBytes.length+4+appIdBytes.length+4+signBytes.length)
                .order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(userAgentBytes.length)
                .put(userAgentBytes)
                .putLong(param.getStartTime())
                .putLong(param.getEndTime())
                .putInt(param.getPriority())
                .putInt(param.getRetryCount())
                .putInt(channelsBytes.length)
                .put(channelsBytes)
                .putInt(param.getFlag())
                .putInt(param.getStatus())
                .putInt(extraBytes.length)
                .put(extraBytes)
                .putInt(appIdBytes.length)
                .put(appIdBytes)
                .putInt(signBytes.length)
                .put(signBytes);

        // The switch lookup sits inside the try, so an exception from it also skips
        // startConnChannel without any report.
        try {
            String account = param.getTitle();
            // With the switch on, an empty account is both logged and passed, so the connection
            // starts with the token alone.
            if (com.didichuxing.apollo.sdk.a_2.a("push_sdk_is_only_use_token", false).c()) {
                // only support token mode
                account = "";
            }

            PushLogger.logger.info("push-debug->PushImplV4:account->%s,host->%s,port->%d,role->%d,token->%s",
                    account, "***", param.getType(), param.getCode(),
                    "***");
            push.startConnChannel(param.getToken(),
                    param.getType(),
                    param.getCode(),
                    account,
                    param.getContent(), buffer.array());
        } catch (Exception ignored) {
        }
    }

    /**
     * Does nothing here; PushImplV5 forwards the value to the Push object again.
     */
    @Override
    public void setBusinessType(int businessType) {
    }

    @Override
    public void setDebugMode(final int mode) {
        try {
            push.setDebugMode(mode);
        } catch (Exception ignored) {
        }
    }


    @Override
    public int detectLocalIPStack() {
        try {
            return push.localIPStackDetect();
        } catch (Exception ignored) {
        }
        return 1;
    }
}
