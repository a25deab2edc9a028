package com.didi.map.sug.base;

import com.didichuxing.foundation.rpc.k;

import java.io.IOException;

/**
 * Result of a place-search request: the parsed reply, or why it failed. A transport failure
 * reaches onFailure(Throwable).
 */
public interface ResponseCallback<T> extends k.a_2<T> {
    void onFailure(Throwable e);

    @Override
    default void onFailure(IOException e) {
        onFailure((Throwable) e);
    }
}
