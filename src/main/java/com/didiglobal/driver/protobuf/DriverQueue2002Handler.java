/*
 * Forwards push type 2002 unchanged. The payload is logged together with its type, then handed on
 * with the type number to one of two receivers, chosen by which home screen revision is active.
 */
package com.didiglobal.driver.protobuf;

import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.component.driverqueue.DriverQueueBroadcaster;
import com.didiglobal.driver.core.HomeRevisionHelper;
import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.didiglobal.driver.home.component.message.mannager.AirportMessageManager;

@AutoRegister
public class DriverQueue2002Handler implements PushHandler {
    @Override
    public void handle(String data) {
        DriverLogger.getInstance().logPush("DriverQueue_type:" + getType() + " msg:" + data);
        // On the new home the airport message manager receives it; otherwise
        // DriverQueueBroadcaster.dispatch does. Exactly one path gets each push.
        if (HomeRevisionHelper.isNewHomeSelected()) {
            AirportMessageManager.INSTANCE.sendMessage(getType(), data);
        } else {
            DriverQueueBroadcaster.dispatch(getType(), data);
        }
    }

    @Override
    public int getType() {
        return 2002;
    }
}
