package com.didichuxing.omega.sdk.corelink.store;

import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.base.OmegaEvent;
import com.didichuxing.omega.sdk.common.utils.LogUtil;

/**
 * 事件检查: in debug mode each event is written to the SDK's log as it will be sent.
 */
public class EventInspector {

    public static void inspect(OmegaEvent event) {
        if (OmegaConfig.isDebugModel()) {
            LogUtil.debug("track " + event.getData());
        }
    }
}
