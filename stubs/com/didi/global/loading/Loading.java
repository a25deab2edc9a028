/*
 * Stand-in for the maker's loading-indicator library (com.didi.global.loading, not served): a
 * plain spinning ProgressBar laid over the given view, where the config puts it.
 */
package com.didi.global.loading;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public final class Loading {
    private final ViewGroup parent;
    private final ProgressBar bar;
    private final LoadingConfig config;

    private Loading(Context context, View view, LoadingConfig config) {
        this.parent = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
        this.bar = new ProgressBar(context);
        this.config = config;
    }

    public static Loading make(Context context, View view, LoadingConfig config) {
        return new Loading(context, view, config);
    }

    public void show() {
        if (parent != null && bar.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, config.gravity);
            parent.addView(bar, params);
        }
    }
}
