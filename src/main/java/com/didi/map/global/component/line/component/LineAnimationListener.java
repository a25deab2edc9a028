package com.didi.map.global.component.line.component;

/**
 * A listener interface to notify the animation of the line.
 */
public interface LineAnimationListener {

    /**
     * On Start
     */
    default void onAnimationStart() {

    }

    /**
     * On End
     */
    default void onAnimationEnd() {

    }

}
