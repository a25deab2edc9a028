/*
 * Receives either a typed result or an IOException from an asynchronous request.
 */
package com.sdk.poibase.model;

import java.io.IOException;

public interface ResultCallback<T> {

    public void onSuccess(T t);

    public void onFailure(IOException e);
}
