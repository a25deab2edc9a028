/*
 * Fusion web view that installs WebResourceHook with the given context in all three of its
 * constructors. The hook therefore runs however the view is created, whether from code or inflated
 * from XML with or without a default style.
 */
package com.didiglobal.driver.core.sdk.hybrid;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.onehybrid.container.FusionWebView;

public class HookedResourceWebView extends FusionWebView {

    public HookedResourceWebView(Context context) {
        super(context);
        WebResourceHook.install(context);
    }

    public HookedResourceWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        WebResourceHook.install(context);
    }

    public HookedResourceWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        WebResourceHook.install(context);
    }
}
