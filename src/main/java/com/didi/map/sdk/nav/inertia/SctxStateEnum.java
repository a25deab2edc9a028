package com.didi.map.sdk.nav.inertia;

/**
 * State of inertial navigation, as SctxStateInfo and InertiaSession carry it.
 */
public enum SctxStateEnum {
}
