/*
 * Adds optional lifecycle callbacks and an ignore flag to the call id contract. Only getCallId
 * must be implemented.
 */
package com.didichuxing.comp.telecom.core.voip;

/**
 * 通话事件监听接口，继承自 CallIdProvider。
 * <p>
 * 所有方法均有默认空实现。
 */

public interface VoipCallListener extends CallIdProvider {
    /**
     * The default is false, so a listener is not ignored unless an implementation overrides this
     * method.
     */
    default boolean shouldIgnore() {
        return false;
    }

    default void onStart() {

    }

    default void onStop() {

    }

    default void onPause() {

    }

    default void onResume() {

    }

}
