/*
 * Forwards load and render events from HummerDelegateAdapterV2 to one optional LoadCallback,
 * reporting page.url in place of each url argument. The delegate works on a container ViewGroup,
 * and the adapter's named render hooks replace the one-letter hooks of the first delegate.
 * onLoadSuccess keeps the BundleResult so onPageRenderSucceed and onPageRenderFailed can pass it
 * on. A failed load still reports the layout and context through onLayoutReady first.
 * registerJsCallable does nothing until the engine and its context exist.
 */
package com.didiglobal.sdk.hummer.delegateV2;

import android.view.ViewGroup;

import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.context.a_2;
import com.didi.hummer.core.engine.c;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.mait.sdk.bean.BundleResult;
import com.didiglobal.sdk.hummer.HummerConfig;
import com.didiglobal.sdk.hummer.callback.JsCallable;
import com.didiglobal.sdk.hummer.callback.LoadCallback;
import com.didiglobal.sdk.hummer.delegate.IGHmDelegate;

public abstract class AbsGHmDelegateV2 extends HummerDelegateAdapterV2 implements LoadCallback, IGHmDelegate {

    /**
     * Null until setLoadCallback; each forwarding method checks it.
     */
    private LoadCallback callback;
    /**
     * Written only on load success, so a render with no successful load reports null.
     */
    private BundleResult bundleResult;

    public AbsGHmDelegateV2(ViewGroup container, NavPage page) {
        super(container, page);
    }

    @Override
    protected String getNamespace() {
        return HummerConfig.getNamespace();
    }

    @Override
    public void setLoadCallback(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadStart(String url, boolean isCacheFirst) {
        if (callback != null) {
            callback.onLoadStart(page.url, isCacheFirst);
        }
    }

    @Override
    public void onLoadSuccess(BundleResult bundleResult) {
        if (callback != null) {
            callback.onLoadSuccess(bundleResult);
        }
        // Stored after forwarding so the render hooks that follow can reuse it.
        this.bundleResult = bundleResult;
    }

    @Override
    public void onLoadFailure(String url, Exception e) {
        if (callback != null) {
            // The host gets the layout before the failure; this is skipped when the layout, engine
            // or context is missing.
            if (layout != null) {
                if (hummerEngine != null && hummerEngine.a() != null) {
                    onLayoutReady(layout, hummerEngine.a());
                }
            }
            callback.onLoadFailure(page.url, e);
        }
    }

    @Override
    public void onRenderStart(String url) {
        if (callback != null) {
            callback.onRenderStart(page.url);
        }
    }

    @Override
    protected void onPageRenderSucceed(a_2 context, c engine) {
        onRenderSuccess(bundleResult);
    }

    @Override
    protected void onPageRenderFailed(Exception e) {
        onRenderFailure(e, bundleResult);
    }

    @Override
    public void onRenderSuccess(BundleResult bundleResult) {
        if (callback != null) {
            callback.onRenderSuccess(bundleResult);
        }
    }

    @Override
    public void onRenderFailure(Exception exception, BundleResult bundleResult) {
        if (callback != null) {
            callback.onRenderFailure(exception, bundleResult);
        }
    }

    @Override
    public void onLayoutReady(HummerLayout rootView, a_2 hmContext) {
        if (callback != null) {
            callback.onLayoutReady(rootView, hmContext);
        }
    }

    @Override
    public void registerJsCallable(String name, JsCallable callable) {
        // Called before the engine exists, the callable is silently not registered.
        if (hummerEngine == null) {
            return;
        }
        a_2 hmContext = hummerEngine.a();
        if (hmContext != null) {
            // Wraps the callable so a JS call returns its result, or null when no callable was
            // given.
            hmContext.a(name, new com.didi.hummer.core.engine.a.a_2() {
                @Override
                public Object call(Object... params) {
                    if (callable != null) {
                        return callable.call(params);
                    }
                    return null;
                }
            });
        }
    }
}
