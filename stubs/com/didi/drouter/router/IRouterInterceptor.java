// Stand-in for DRouter, the maker's page and service router (served by no registry): an
// interceptor under its readable name, told the Request itself; a plain route request (not a
// Request) goes on past it.
package com.didi.drouter.router;

public interface IRouterInterceptor extends d {

    void handle(Request request);

    @Override
    default void handle(i request) {
        if (request instanceof Request) {
            handle((Request) request);
        } else {
            request.g().a();
        }
    }
}
