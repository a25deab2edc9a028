package com.didi.sdk.push;

import java.util.HashMap;
import java.util.Map;

/**
 * The callbacks of the requests in flight, by tag, until their response comes.
 */
public final class RequestCallbackManager {

    private static final RequestCallbackManager instance = new RequestCallbackManager();
    private final Map<Integer, RequestCallback> callbacks = new HashMap<>();

    private RequestCallbackManager() {
    }

    public static RequestCallbackManager getInstance() {
        return instance;
    }

    public synchronized void addCallback(int tag, RequestCallback callback) {
        callbacks.put(tag, callback);
    }

    /** The response to the request with that tag goes to its callback, once. */
    public void onResponse(RequestCallback.Response response) {
        RequestCallback callback;
        synchronized (this) {
            callback = callbacks.remove(response.getTag());
        }
        dispatchResponse(callback, response);
    }

    public void dispatchResponse(RequestCallback callback, RequestCallback.Response response) {
        if (callback != null) {
            callback.onResponse(response);
        }
    }
}
