package com.didi.map.sdk.nav.inertia;

/** A doubtful state of the inertial navigation that the callback may be told of. */
public class SctxInertiaSuspiciousStatus {
}
