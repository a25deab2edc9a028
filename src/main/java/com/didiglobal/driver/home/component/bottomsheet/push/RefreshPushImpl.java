/*
 * Handles pushes of type 231. It logs each message and, only while PlaybackProxy reports playing,
 * posts a BannerParams event carrying the raw message and the tag tpc_push.
 */
package com.didiglobal.driver.home.component.bottomsheet.push;

import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.didiglobal.driver.home.component.bottomsheet.model.BannerParams;
import com.didiglobal.service_api.proxy.PlaybackProxy;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.foundation.services.annotation.AutoRegister;

import org.greenrobot.eventbus.EventBus;

@AutoRegister
public class RefreshPushImpl implements PushHandler {
    @Override
    public void handle(String msg) {
        DriverLogger.getInstance().d4("BottomSheetRefreshPushImpl receive msg : " + msg);
        // Messages that arrive while nothing is playing are only logged and then dropped.
        if (PlaybackProxy.getInstance().isPlaying()) {
            EventBus.getDefault().post(new BannerParams(true, false, msg, null, "tpc_push"));
        }
    }

    @Override
    public int getType() {
        return 231;
    }
}
