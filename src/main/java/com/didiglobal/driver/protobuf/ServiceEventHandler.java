/*
 * Passes the raw push type 4000 payload unchanged to BubbleManager2.setSubtitle, with no parsing
 * or null check here.
 */
package com.didiglobal.driver.protobuf;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.didiglobal.service_api.bubble.BubbleManager2;

@AutoRegister
public class ServiceEventHandler implements PushHandler {
    @Override
    public void handle(String data) {
        BubbleManager2.getInstance().setSubtitle(data);
    }

    @Override
    public int getType() {
        return 4000;
    }
}
