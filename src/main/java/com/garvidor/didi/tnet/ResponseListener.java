/*
 * Receives the outcome of one request: the parsed model on success or an NBaseResponse on error,
 * each with the request's tag or null.
 */
package com.garvidor.didi.tnet;

public interface ResponseListener<T> {

    void onSuccess(String tag, T response);

    void onError(String tag, NBaseResponse errorResult);

}
