package com.didi.safetoolkit.callback;

/**
 * The answer of a safety toolkit request: once, to one of the two.
 */
public interface SfCallback<T> {

    void onSuccess(T data);

    void onFailed(T data);
}
