package com.didi.safetoolkit.net;

/** The answer of a toolkit request, on the main thread: the parsed response, or null when none came. */
public interface ResponseCallback<T> {

    void onSuccess(T result);

    void onFailure(T result);
}
