package com.didichuxing.map.maprouter.sdk.modules.snapshot;

/** Listens to the route engine's trace of a driven track, as RouteManager hands it on. */
public interface TraceListener {
}
