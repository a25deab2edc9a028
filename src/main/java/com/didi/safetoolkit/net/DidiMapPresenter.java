package com.didi.safetoolkit.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Hands a request's answer to its callback. Made as an anonymous subclass
 * (new DidiMapPresenter&lt;R&gt;(callback) {}), so that the response type R can be read back.
 */
public abstract class DidiMapPresenter<T> {

    private final ResponseCallback<T> callback;

    public DidiMapPresenter(ResponseCallback<T> callback) {
        this.callback = callback;
    }

    Type getResponseType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    void onSuccess(T result) {
        callback.onSuccess(result);
    }

    void onFailure(T result) {
        callback.onFailure(result);
    }
}
