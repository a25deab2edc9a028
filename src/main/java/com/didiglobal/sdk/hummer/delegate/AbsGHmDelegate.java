/*
 * Forwards the Hummer delegate adapter's load and render events to one optional LoadCallback set
 * by the host. Load and render-start events report b.url in place of the url argument.
 * onLoadSuccess keeps the BundleResult so the later render hooks a(context, engine) and
 * a(Exception) can pass it on. A failed load still reports the root layout through onLayoutReady
 * before the failure, when a layout and context exist.
 */
package com.didiglobal.sdk.hummer.delegate;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.context.a_2;
import com.didi.hummer.core.engine.c;
import com.didi.hummer.delegate.HummerDelegateAdapter;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.mait.sdk.bean.BundleResult;
import com.didiglobal.sdk.hummer.HummerConfig;
import com.didiglobal.sdk.hummer.callback.JsCallable;
import com.didiglobal.sdk.hummer.callback.LoadCallback;

public abstract class AbsGHmDelegate extends HummerDelegateAdapter implements LoadCallback, IGHmDelegate {

    /**
     * Stays null until setLoadCallback is called; every forwarding method checks it, so events
     * before then are dropped.
     */
    private LoadCallback callback;
    /**
     * Set only by onLoadSuccess, so the render hooks pass null if rendering ends without a
     * successful load.
     */
    private BundleResult bundleResult;

    public AbsGHmDelegate(FragmentActivity activity, NavPage page) {
        super(activity, page);
    }

    public AbsGHmDelegate(Fragment fragment, NavPage page) {
        super(fragment, page);
    }

    @Override
    protected String i() {
        return HummerConfig.getNamespace();
    }

    @Override
    public void setLoadCallback(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadStart(String url, boolean isCacheFirst) {
        if (callback != null) {
            // Reports b.url, not the url argument it was given.
            callback.onLoadStart(b.url, isCacheFirst);
        }
    }

    @Override
    public void onLoadSuccess(BundleResult bundleResult) {
        if (callback != null) {
            callback.onLoadSuccess(bundleResult);
        }
        // Stored after forwarding, so the render success or failure that follows reuses this
        // result.
        this.bundleResult = bundleResult;
    }

    @Override
    public void onLoadFailure(String url, Exception e) {
        if (callback != null) {
            // The host gets the layout and context before the failure, so it can show its own
            // content; this is skipped when d, c_3 or its context is null.
            if (d != null) {
                if (c_3 != null && c_3.a() != null) {
                    onLayoutReady(d, c_3.a());
                }
            }
            callback.onLoadFailure(b.url, e);
        }
    }

    @Override
    public void onRenderStart(String url) {
        if (callback != null) {
            callback.onRenderStart(b.url);
        }
    }

    @Override
    protected void a(a_2 context, c engine) {
        onRenderSuccess(bundleResult);
    }

    @Override
    protected void a(Exception e) {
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
        // Wraps the callable so a JS call returns its result, or null when no callable was given;
        // c_3 and its context must already exist.
        c_3.a().a(name, new com.didi.hummer.core.engine.a.a_2() {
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
