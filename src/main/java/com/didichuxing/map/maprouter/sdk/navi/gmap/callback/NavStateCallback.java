package com.didichuxing.map.maprouter.sdk.navi.gmap.callback;

/** A listener of the in-app navigation's state; the skin controller keeps the {@link NavEventListener}s. */
public interface NavStateCallback {
}
