package com.didi.map.sdk.nav.car;

/** Told when the car's animations are stopped. */
public interface AnimationCallback {
    void onCancel();
}
