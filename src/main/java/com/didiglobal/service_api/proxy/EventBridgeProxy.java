/*
 * Routes event posting, code dispatch, reset and page opening to one EventBridge delegate, which
 * is resolved when the shared instance is first built. Each method reads the final delegate and
 * forwards its arguments unchanged. If the delegate is null, the method does nothing.
 */
package com.didiglobal.service_api.proxy;

import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.foundation.services.a_2;

public final class EventBridgeProxy implements EventBridge {
    private final EventBridge delegate;

    @Override
    public final void post(Object event) {
        EventBridge bridge = this.delegate;
        if (bridge != null) {
            bridge.post(event);
        }

    }

    @Override
    public final void dispatchCode(int code) {
        EventBridge bridge = this.delegate;
        if (bridge != null) {
            bridge.dispatchCode(code);
        }

    }

    @Override
    public final void reset() {
        EventBridge bridge = this.delegate;
        if (bridge != null) {
            bridge.reset();
        }

    }

    /**
     * Neither the activity nor the page string is checked here; both reach the delegate exactly as
     * given.
     */
    @Override
    public final void openPage(BaseRawActivity activity, String page) {
        EventBridge bridge = this.delegate;
        if (bridge != null) {
            bridge.openPage(activity, page);
        }

    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, and that is when the
     * delegate lookup in the constructor happens.
     */
    private static final class InstanceHolder {
        static final EventBridgeProxy INSTANCE;

        static {
            INSTANCE = new EventBridgeProxy();
        }
    }

    private EventBridgeProxy() {
        this.delegate = a_2.a(EventBridge.class).a();
    }

    public static final EventBridgeProxy getInstance() {
        return EventBridgeProxy.InstanceHolder.INSTANCE;
    }
}
