/*
 * Version 5 implementation that builds the same framed buffer as version 4. It drops the
 * token-only account switch, so the title is always sent as the account. It restores forwarding of
 * setBusinessType to the Push object and inherits debug mode and IP stack detection from
 * PushImplV4.
 */
package com.didi.sdk.push;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class PushImplV5 extends PushImplV4 {

    PushImplV5(Push push) {
        super(push);
    }

    @Override
    public void startConnection(final PushMessage param) {
        byte[] userAgentBytes = param.getUserAgent().toByteArray();
        byte[] channelsBytes = param.getChannel().getBytes();
        byte[] extraBytes = param.getExtra().getBytes();
        byte[] appIdBytes = param.getAppId().getBytes();
        byte[] signBytes = param.getSign().getBytes();

        // Same layout as PushImplV4, so even an empty extra, app id and sign still add 20 bytes of
        // fixed fields after the channel bytes.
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

        // Logged outside the try, so an exception from the logger is not swallowed here.
        PushLogger.logger.info("push-debug->PushImplV5:account->%s,host->%s,port->%d,role->%d,token->%s",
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
    public void setBusinessType(int businessType) {
        // Any exception from the Push object is swallowed, as in PushImplV2.
        try {
            push.setBusinessType(businessType);
        } catch (Exception ignored) {
        }
    }
}
