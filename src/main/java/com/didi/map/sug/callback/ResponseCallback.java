package com.didi.map.sug.callback;

/**
 * Result of an asynchronous place request.
 */
public interface ResponseCallback<T> {
    void onSuccess(T result);

    void onFailure(Throwable e);
}
