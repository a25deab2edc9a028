/*
 * Callback interface with one method, run when an animation finishes.
 */
package com.didi.map.sdk.nav.car;

/**
 * 动画完成的listener
 */
public interface AnimationFinishListener {
    void onFinish();
}
