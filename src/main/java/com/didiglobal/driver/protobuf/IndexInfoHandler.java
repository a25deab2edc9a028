/*
 * Turns a push type 170 JSON payload into a driver status item and posts it on the default
 * EventBus inside an InfoItemHolder; null payloads are ignored.
 */
package com.didiglobal.driver.protobuf;

import com.didiglobal.driver.base.holder.InfoItemHolder;
import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.didiglobal.driver.nmodel.bffdata.DIndexInfoData;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

@AutoRegister
public class IndexInfoHandler implements PushHandler {

    @Override
    public void handle(String data) {
        if (data != null) {
            DIndexInfoData.DriverStatusInfo driverStatusInfo = new Gson().fromJson(data, DIndexInfoData.DriverStatusInfo.class);
            // Forced to 0 after parsing, so any value read from the JSON is replaced.
            driverStatusInfo.localPriority = 0;
            EventBus.getDefault().post(new InfoItemHolder(driverStatusInfo));
        }
    }

    @Override
    public int getType() {
        return 170;
    }
}
