package com.didichuxing.map.maprouter.sdk.modules;

/** What a route renderer is handed to report the shared route to: the route and what is left of it. */
public interface ShareRouteListener extends RouteListener {
}
