/*
 * Handles pushes of type 168 by passing the raw payload, null included, straight to
 * MsgBoxPushDispatcher.
 */
package com.didi.protobuf;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.core.support.protobuf.PushHandler;

@AutoRegister
public class DelegatingImpl implements PushHandler {

    @Override
    public void handle(String data) {
        MsgBoxPushDispatcher.dispatchMsgBoxPush(data);
    }

    @Override
    public int getType() {
        return 168;
    }
}
