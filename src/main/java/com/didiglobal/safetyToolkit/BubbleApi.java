/*
 * Requests bubble button data from the heimdallr/dBubbleButton BFF endpoint with the given level
 * as its only parameter, and delivers the result through the caller's listener.
 */
package com.didiglobal.safetyToolkit;

import com.didiglobal.safetyToolkit.model.DBubbleButtonData;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;

public final class BubbleApi {

    public static final BubbleApi instance = new BubbleApi();

    private BubbleApi() {
    }

    public static final void fetchBubbleButton(int level, ResponseListener<DBubbleButtonData> callback) {
        new BffCaller()
                .callWithParams("heimdallr/dBubbleButton", callback,
                        new BffCaller.Param("level", level)
                );
    }
}
