/*
 * Declares resetting, opening a named page from an activity, posting event objects and dispatching
 * integer codes.
 */
package com.didiglobal.service_api.proxy;

import com.didichuxing.driver.sdk.BaseRawActivity;

public interface EventBridge {
    void reset();

    void openPage(BaseRawActivity activity, String page);

    void post(Object event);

    void dispatchCode(int code);
}
