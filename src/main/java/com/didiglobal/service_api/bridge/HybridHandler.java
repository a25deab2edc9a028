/*
 * Declares a handler that takes a sequence id, web id, domain, data, path and a JsCallback. It
 * also holds a constant that refers to a single InstanceHolder.
 */
package com.didiglobal.service_api.bridge;

import com.didi.onehybrid.bridge.JsCallback;

public interface HybridHandler {

    InstanceHolder holder = InstanceHolder.INSTANCE;

    void handle(int seqid, String webId, String domain, String data, String path, JsCallback callback);

    final class InstanceHolder {
        static final InstanceHolder INSTANCE = new InstanceHolder();

        private InstanceHolder() {}
    }

}
