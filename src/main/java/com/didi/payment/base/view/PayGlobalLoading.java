/*
 * Puts a spinner cover inside a container view and takes it away again, finding the cover by a tag
 * shared by all calls. show adds at most one cover per container and ignores views that are not
 * ViewGroups. hide removes the tagged cover only if one is there, so calls may repeat safely in
 * any order.
 */
package com.didi.payment.base.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The payment pages' global loading: a spinner over the page's loading view (a container),
 * optionally taking the touches meant for the page while it shows.
 */
public final class PayGlobalLoading {

    private static final Object TAG = PayGlobalLoading.class;

    private PayGlobalLoading() {
    }

    public static void show(View view, boolean blockTouch) {
        // findViewWithTag searches the whole subtree, so a cover already present, even in a nested
        // container, stops a second one being added.
        if (!(view instanceof ViewGroup) || ((ViewGroup) view).findViewWithTag(TAG) != null) {
            return;
        }
        FrameLayout cover = new FrameLayout(view.getContext());
        cover.setTag(TAG);
        // A clickable cover consumes touches, so the page beneath gets none while it shows; a
        // non-clickable one lets them through.
        cover.setClickable(blockTouch);
        ProgressBar spinner = new ProgressBar(view.getContext());
        cover.addView(spinner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ((ViewGroup) view).addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void hide(View view) {
        if (view instanceof ViewGroup) {
            View cover = view.findViewWithTag(TAG);
            if (cover != null) {
                ((ViewGroup) view).removeView(cover);
            }
        }
    }
}
