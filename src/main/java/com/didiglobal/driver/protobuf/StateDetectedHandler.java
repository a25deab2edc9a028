/*
 * Forwards each payload of this push type unchanged to StateDetectManager.handlePush; this handler
 * does no parsing or validation of its own.
 */
package com.didiglobal.driver.protobuf;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.didiglobal.driver.gsui.statedetected.StateDetectManager;

/**
 * 状态检测. type:34
 */
@AutoRegister
public class StateDetectedHandler implements PushHandler {

    @Override
    public void handle(String data) {
        StateDetectManager.getInstance().handlePush(data);
    }

    @Override
    public int getType() {
        return 34;
    }
}
