/*
 * Wraps a config response callback so the base class handles each result first and an optional
 * listener then gets the same result.
 */
package com.didiglobal.driver.net;

import com.didiglobal.driver.core.support.config.ConfigResponseCallback;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

public final class ConfigCallback extends ConfigResponseCallback<String> {

    /**
     * May be null; both callbacks check it before forwarding.
     */
    final ResponseListener<String> listener;

    ConfigCallback(ResponseListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public void onError(String s, NBaseResponse data) {
        // super runs first, so the listener sees the response after the base class has processed
        // it.
        super.onError(s, data);
        if (listener != null) {
            listener.onError(s, data);
        }
    }

    @Override
    public void onSuccess(String s, String data) {
        super.onSuccess(s, data);
        if (listener != null) {
            listener.onSuccess(s, data);
        }
    }
}
