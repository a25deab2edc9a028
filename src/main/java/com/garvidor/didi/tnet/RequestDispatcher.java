/*
 * Forwards each request and listener to the shared TheOneNetAdapter and returns its result.
 */
package com.garvidor.didi.tnet;

public final class RequestDispatcher {

    private final static RequestDispatcher instance = new RequestDispatcher();

    public static RequestDispatcher getInstance() {
        return instance;
    }

    public <T> Object send(Request request, ResponseListener<T> listener) {
        return TheOneNetAdapter.getInstance().send(request, listener);
    }
}
