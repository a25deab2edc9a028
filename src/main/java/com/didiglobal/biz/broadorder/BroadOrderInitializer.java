package com.didiglobal.biz.broadorder;

import com.didichuxing.driver.sdk.AppContext;
import com.didichuxing.driver.sdk.ApplicationDelegate;
import com.didiglobal.biz.broadorder.push.PushHandlerManager;

/**
 * The broad order module's application delegate that the registry lists: it starts the broad
 * order pushes' receivers (nothing else starts PushHandlerManager). Its filter listener and index
 * are registered services of their own.
 */
public class BroadOrderInitializer extends ApplicationDelegate {

    @Override
    public void onCreate(AppContext appContext) {
        PushHandlerManager.getInstance().start();
    }
}
