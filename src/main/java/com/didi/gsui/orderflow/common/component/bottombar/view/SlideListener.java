/*
 * Slide callbacks: completion must be handled, while slide start is optional.
 */
package com.didi.gsui.orderflow.common.component.bottombar.view;

public abstract  class SlideListener {
    public void onSlideStart() {
        //ignore
    }

    public abstract void onSlideComplete();

}
