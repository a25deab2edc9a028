/*
 * Passes type-232 push messages through unparsed: each raw string is logged and posted on the
 * default EventBus in an EconomyOrderV2Event for subscribers to decode.
 */
package com.didi.gsui.economy.trippicker.push;

import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.foundation.spi.annotation.AutoRegister;
import com.didiglobal.driver.core.support.protobuf.PushHandler;

import org.greenrobot.eventbus.EventBus;

@AutoRegister
public class EconomyOrderReceiverV2 implements PushHandler {


    public static class EconomyOrderV2Event {
        public final String event;

        public EconomyOrderV2Event(String event) {
            this.event = event;
        }
    }

    @Override
    public void handle(String s) {
        DriverLogger.getInstance().d4("haha_tag EconomyOrderImplV2 receive msg : " + s);

        // No null check or parsing happens, so a null message is posted as a null payload.
        EventBus.getDefault().post(new EconomyOrderV2Event(s));
    }

    @Override
    public int getType() {
        return 232;
    }
}
