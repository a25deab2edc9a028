/*
 * A component factory that builds a serving-trip bubble view and its presenter from a context,
 * forwarding the bubble type it was constructed with to every view it creates. Both create methods
 * return null for a null context, and bindPresenter does nothing.
 */
package com.didiglobal.driver.comp.safetoolkit.bubble.serving;

import android.content.Context;
import android.view.ViewGroup;

import com.didichuxing.driver.sdk.mvp.SafetyComponent;

public class SafeBubbleServingFactory extends SafetyComponent<SafeBubbleServingView, SafeBubbleServingPresenter> {

    /**
     * Layout variant handed to SafeBubbleServingView, where 1 and 2 select special padding or icon
     * sizing.
     */
    private int bubbleType;

    public SafeBubbleServingFactory(int bubbleType) {
        this.bubbleType = bubbleType;
    }

    @Override
    protected SafeBubbleServingView createView(Context context, ViewGroup container, String key) {
        if (context == null) return null;
        return new SafeBubbleServingView(context, bubbleType);
    }

    @Override
    protected SafeBubbleServingPresenter providePresenter(Context context, String key) {
        if (context == null) return null;
        return new SafeBubbleServingPresenter(context);
    }

    @Override
    protected void bindPresenter(SafeBubbleServingView view, SafeBubbleServingPresenter presenter) {
    }
}
