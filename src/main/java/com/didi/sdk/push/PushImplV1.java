/*
 * Oldest push implementation. configure forwards all eighteen ConnConfig fields to the Push
 * object, using the defaults when given null. startConnection passes the user agent bytes without
 * any framing. Both calls swallow any exception.
 */
package com.didi.sdk.push;

class PushImplV1 extends BasePushImpl {

    PushImplV1(Push push) {
        super(push);
    }

    @Override
    public void configure(final ConnConfig param) {
        ConnConfig p;
        if (param == null) {
            p = ConnConfig.defaultConfig();
        } else {
            p = param;
        }
        try {
            push.config(p.first, p.second, p.third, p.fourth, p.fifth, p.sixth, p.seventh,
                    p.eighth, p.ninth, p.tenth, p.eleventh, p.twelfth, p.thirteenth, p.fourteenth, p.fifteenth,
                    p.sixteenth, p.seventeenth, p.eighteenth);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void startConnection(final PushMessage param) {
        // Host and token are masked as "***" in the log; the type and code values appear under the
        // port and role labels.
        PushLogger.logger.info("push-debug->PushImplV1:account->%s,host->%s,port->%d,role->%d,token->%s", param.getTitle(), "***", param.getType(), param.getCode(), "***");
        try {
            push.startConnChannel(param.getToken(),
                    param.getType(),
                    param.getCode(),
                    param.getTitle(),
                    param.getContent(), param.getUserAgent().toByteArray());
        } catch (Exception ignored) {
        }
    }
}
