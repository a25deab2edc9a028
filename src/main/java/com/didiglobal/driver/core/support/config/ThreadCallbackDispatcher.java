/*
 * Forwards each dispatch to the shared RemoteStringServiceWrapper, passing along the given
 * response listener; the no-argument form passes null, and the no-argument constructor sets the
 * thread type to MAIN.
 */
package com.didiglobal.driver.core.support.config;

import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didiglobal.service_api.bridge.RemoteStringServiceWrapper;
import com.garvidor.didi.tnet.ResponseListener;

/**
 *  Passes requests on to the remote service.
 */

public class ThreadCallbackDispatcher {

    private final ThreadType threadType;

    public ThreadCallbackDispatcher() {
        this(ThreadType.MAIN);
    }

    ThreadCallbackDispatcher(ThreadType threadType) {
        this.threadType = threadType;
    }

    public void dispatch() {
        dispatch(null);
    }

    public void dispatch(final ResponseListener callback) {
        RemoteStringServiceWrapper.getInstance().request(callback);
    }

}
