package com.didi.map.sdk.nav.car;

/** Hears the car navigation's route, as its marker listener hands it on. */
public interface RouteListener {
}
