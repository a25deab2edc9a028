/*
 * Uses the same placeholder scheme as the first stub, but builds the delegate from the ViewGroup
 * given at construction. A LoadStateListener passed to loadView is told about load and render
 * events. After a load the stub has left the parent and viewRef points at the page view, so
 * setVisibility forwards to that view. release puts the stub back and clears the reference and
 * delegate, so loadView can run again. The getters expose the delegate's context, engine and
 * container, and answer null or 0 while no delegate exists.
 */
package com.didiglobal.sdk.hummer.view;

import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.didi.hummer.context.a_2;
import com.didi.hummer.e_2;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.mait.sdk.bean.BundleResult;
import com.didiglobal.sdk.hummer.GHmNavPage;
import com.didiglobal.sdk.hummer.callback.LoadCallback;
import com.didiglobal.sdk.hummer.callback.LoadStateListener;
import com.didiglobal.sdk.hummer.callback.LoadTracker;
import com.didiglobal.sdk.hummer.delegate.IGHmDelegate;
import com.didiglobal.sdk.hummer.delegateV2.GHmDelegateV2;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Hummer的装载器。
 * 本类继承自View，只能使用show/gone/invisible控制隐藏，不能用add/remove维护视图树。
 */
public class GHmViewStubV2 extends View {
    /**
     * Supplies the stub's Context and is handed to each new delegate along with the page bundle.
     */
    private ViewGroup container;
    private IGHmDelegate delegate;

    private WeakReference<View> viewRef;
    private String url;
    private Map<String, Object> params;
    /**
     * The tracker reads this field each time a callback fires, so the listener from the latest
     * loadView is the one notified.
     */
    private LoadStateListener listener;

    public GHmViewStubV2(ViewGroup container) {
        super(container.getContext());
        this.container = container;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // An empty url hides the stub; otherwise setVisibility(VISIBLE) starts a load, which needs
        // the stub to already sit inside a ViewGroup.
        if (TextUtils.isEmpty(url)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reporting 0x0 keeps the stub from occupying space before it is swapped out.
        setMeasuredDimension(0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void setVisibility(int visibility) {
        if (viewRef != null) {
            View view = viewRef.get();
            if (view != null) {
                view.setVisibility(visibility);
            } else {
                throw new IllegalStateException("setVisibility called on un-referenced view");
            }
        } else {
            super.setVisibility(visibility);
            // Before any load, VISIBLE or INVISIBLE loads with the stored url, params and
            // listener; GONE only hides the stub.
            if (visibility == View.VISIBLE || visibility == View.INVISIBLE) {
                loadView(url, params,listener);
            }
        }
    }

    /**
     * 保存url、参数和监听器，创建Hummer视图并用它替换Stub在父容器中的位置
     */
    public final View loadView(String url, Map<String, Object> params,LoadStateListener listener) {
        // All three values are stored before the checks, so a call that throws still leaves them
        // for the next attach.
        this.url = url;
        this.params = params;
        this.listener = listener;

        //检查stub
        ViewParent viewParent = getParent();
        if (viewParent == null || !(viewParent instanceof ViewGroup)) {
            throw new IllegalStateException("GHmViewStub must have a non-null ViewGroup viewParent");
        }
        if (TextUtils.isEmpty(this.url)) {
            throw new IllegalArgumentException("GHmViewStub must have a valid url");
        }

        ViewGroup parent = (ViewGroup) viewParent;
        // Delegate creation, callback wiring and load() all happen in createView before swapInto
        // runs.
        View view = createView();
        swapInto(view, parent);

        viewRef = new WeakReference<>(view);
        return view;
    }

    /**
     * 创建View
     *
     * @return 创建的View，没有delegate时为null
     */
    private View createView() {
        Bundle bundle = new Bundle();
        // The page goes to the delegate as a serializable GHmNavPage under KEY_PAGE_DATA.
        bundle.putSerializable("KEY_PAGE_DATA", new GHmNavPage(url, params));
        if (container != null) {
            delegate = createDelegate(container, bundle);
        }
        if (delegate == null) {
            return null;
        }
        delegate.setLoadCallback(getGHmRenderCallback());
        delegate.load();
        return delegate.getView();
    }

    protected LoadCallback getGHmRenderCallback() {
        // Each event first runs the LoadTracker behaviour and is then mapped to the listener: load
        // start to onStart, load success to onSuccess, load failure to onError, render start to
        // onFinish, render success to onComplete, render failure to onFailure.
        return new LoadTracker() {
            @Override
            public void onLoadStart(String url, boolean needDownload) {
                super.onLoadStart(url, needDownload);
                if (listener != null) listener.onStart();
            }

            @Override
            public void onLoadSuccess(BundleResult result) {
                super.onLoadSuccess(result);
                if (listener != null) listener.onSuccess(result);
            }

            @Override
            public void onLoadFailure(String url, Exception e) {
                super.onLoadFailure(url, e);
                if (listener != null) listener.onError(url, e);
            }

            @Override
            public void onRenderStart(String url) {
                super.onRenderStart(url);
                if (listener != null) listener.onFinish();
            }

            @Override
            public void onRenderSuccess(BundleResult result) {
                super.onRenderSuccess(result);
                if (listener != null) listener.onComplete(result);
            }

            @Override
            public void onRenderFailure(Exception e, BundleResult result) {
                super.onRenderFailure(e, result);
                if (listener != null) listener.onFailure(e, result);
            }

            // This override makes no super call and notifies no listener, so layout readiness is
            // not reported.
            @Override
            public void onLayoutReady(HummerLayout layout, a_2 context) {
            }

        };
    }

    protected IGHmDelegate createDelegate(ViewGroup container, Bundle args) {
        return new GHmDelegateV2(container, args);
    }

    /**
     * @param view View
     * @param parent GHmViewStub的Parent View
     *
     * 将View混合到GHmViewStub的容器中，效果如同：
     * GHmViewStub -> View
     */
    private void swapInto(View view, ViewGroup parent) {
        if (parent == null) {
            return;
        }
        // Taking the index before removal and reusing the stub's layout params puts the view
        // exactly in the stub's slot.
        int index = parent.indexOfChild(this);
        parent.removeViewInLayout(this);

        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            parent.addView(view, index, layoutParams);
        } else {
            parent.addView(view, index);
        }
    }

    public void setHeightWrap(int height) {
        if (delegate != null) {
            delegate.setGravity(height);
        }
    }

    public a_2 getHummerContext() {
        if (delegate != null) {

            return delegate.getHummerContext();
        } else {
            return null;
        }
    }

    public e_2 getHummerRender() {
        if (delegate != null) {
            return delegate.getHummerEngine();
        } else {
            return null;
        }
    }

    public int getHummerContainerHeight() {
        if (delegate != null) {
            // This is a measured height, so it reads 0 until the container has been through a
            // measure pass.
            return delegate.getContainerView().getMeasuredHeight();
        } else {
            return 0;
        }
    }

    public ViewGroup getHmContainer() {
        if (delegate != null) {
            return delegate.getContainerView();
        } else {
            return null;
        }
    }

    public void refresh() {
        if (delegate != null) {
            // Asks the current delegate to prepare again; does nothing before a load or after
            // release.
            delegate.prepare();
        }
    }

    /**
     * Lets the loaded page go: the stub takes its view's place in the container again and the
     * delegate is dropped, so the context and container getters answer nothing until the next load.
     */
    public void release() {
        // Only a view that is still referenced and still inside a ViewGroup is swapped back, while
        // the reference and delegate are cleared in every case.
        View view = viewRef != null ? viewRef.get() : null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            // The stub returns to the view's index while viewRef is still set, so attaching it
            // forwards visibility to the old view instead of starting a load.
            if (getParent() == null) {
                final ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if (layoutParams != null) {
                    parent.addView(this, index, layoutParams);
                } else {
                    parent.addView(this, index);
                }
            }
        }
        // Once viewRef is cleared, a VISIBLE call loads again, and loadView passes its parent
        // check because the stub is back in the container.
        viewRef = null;
        delegate = null;
    }

}
