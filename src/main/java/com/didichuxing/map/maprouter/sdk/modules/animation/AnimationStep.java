/*
 * Hooks an AnimatorChain calls on one step while its animator runs.
 */
package com.didichuxing.map.maprouter.sdk.modules.animation;

interface AnimationStep {

    void onProgress(float progress);

    void onStart();

    void onEnd();

    void onCancel();

    boolean isValid();
}
