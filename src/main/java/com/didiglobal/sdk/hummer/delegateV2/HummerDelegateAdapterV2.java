/*
 * Builds the page view as a HummerLayout and fills a new Hummer context with every component set
 * registered for the delegate's namespace. Each touch-down on the layout calls a_2.a(context)
 * without consuming the event. Devtools config is null and the render hooks are empty, so
 * subclasses decide what a finished or failed render does.
 */
package com.didiglobal.sdk.hummer.delegateV2;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.b.b;
import com.didi.hummer.b_2;
import com.didi.hummer.component.input.a_2;
import com.didi.hummer.core.engine.c;
import com.didi.hummer.f;
import com.didi.hummer.render.component.view.i;
import com.didi.hummer.render.style.HummerLayout;

import java.util.Set;

public class HummerDelegateAdapterV2 extends AbsHummerDelegateV2 {

    /**
     * Set in createView and null before it; subclasses use it as the container view.
     */
    protected HummerLayout layout;

    public HummerDelegateAdapterV2(ViewGroup container, NavPage page) {
        super(container, page);
    }

    @Override
    protected View createView() {
        layout = new HummerLayout(context);
        layout.setOnTouchListener(this::handleTouch);
        return layout;
    }

    private boolean handleTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the touch unconsumed, so other handlers still receive it.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            a_2.a(context);
        }
        return false;
    }

    @Override
    protected String getNamespace() {
        // Default namespace; AbsGHmDelegateV2 replaces it with the configured one.
        return "_HUMMER_SDK_NAMESPACE_DEFAULT_";
    }

    @Override
    protected com.didi.hummer.devtools.a_2 getDevToolsConfig() {
        return null;
    }

    @Override
    protected HummerLayout getHummerLayout() {
        return layout;
    }

    @Override
    protected void registerComponents(com.didi.hummer.context.a_2 hmContext) {
        b_2 config = f.a(getNamespace());
        // With no config or no registries, the context gets nothing.
        if (config == null || config.n() == null) {
            return;
        }

        // Apply every registered set of components and values of this namespace to the context
        for (com.didi.hummer.b.a_2 registry : config.n()) {
            Set<i> set = registry.a();
            // Each item of the registry's set is added to the context.
            if (set != null && !set.isEmpty()) {
                for (i forwardView : set) {
                    hmContext.a(forwardView);
                }
            }
            b bModule = registry.b();
            // The pair from b is applied only when it exists and c() is false.
            if (bModule != null && !bModule.c()) {
                hmContext.a(bModule.a(), bModule.b());
            }
        }
    }

    @Override
    protected void onPageRenderSucceed(com.didi.hummer.context.a_2 hmContext, c engine) {

    }

    @Override
    protected void onPageRenderFailed(Exception e) {

    }
}
