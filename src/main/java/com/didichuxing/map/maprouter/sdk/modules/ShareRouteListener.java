package com.didichuxing.map.maprouter.sdk.modules;

/** What a route renderer is handed to report the shared route to. */
public interface ShareRouteListener {
}
