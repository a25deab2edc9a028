/*
 * Receives start, per-frame value, cancel and final-value events of an animation.
 */
package com.didichuxing.map.maprouter.sdk.animation;

public interface AnimationCallback {
    void onStart();
    void onProgress(int value);
    void onCancel();
    void onEnd(int value);
}
