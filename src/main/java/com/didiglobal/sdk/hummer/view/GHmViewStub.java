/*
 * Keeps a zero-size placeholder in a layout until it is shown. It then builds a Hummer page view
 * for the stored url and params through an IGHmDelegate from the overridable factories. That view
 * goes into the parent at the stub's own index with the stub's layout params. Attaching to a
 * window starts the first load through setVisibility. After the swap, viewRef makes later
 * visibility calls act on the loaded view instead.
 */
package com.didiglobal.sdk.hummer.view;

import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didiglobal.sdk.hummer.GHmNavPage;
import com.didiglobal.sdk.hummer.callback.JsCallable;
import com.didiglobal.sdk.hummer.callback.LoadCallback;
import com.didiglobal.sdk.hummer.delegate.GHmDelegate;
import com.didiglobal.sdk.hummer.delegate.IGHmDelegate;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Hummer的装载器。
 * 本类继承自View，只能使用show/gone/invisible控制隐藏，不能用add/remove维护视图树。
 */
public class GHmViewStub extends View {
    private FragmentActivity activity;
    private Fragment fragment;
    /**
     * createView replaces this on each load; dispatchEvent and setHeightWrap do nothing while it
     * is null.
     */
    private IGHmDelegate delegate;

    private WeakReference<View> viewRef;
    private String url;
    private Map<String, Object> params;

    public GHmViewStub(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (TextUtils.isEmpty(url)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reporting 0x0 keeps the stub from taking any space before it is swapped out.
        setMeasuredDimension(0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
        //不需要绘制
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
            // Before any load, VISIBLE or INVISIBLE triggers a load after the stub's own
            // visibility is set, while GONE only hides the stub.
            if (visibility == View.VISIBLE || visibility == View.INVISIBLE) {
                loadView(url, params);
            }
        }
    }

    /**
     * 保存url和参数，创建Hummer视图并用它替换Stub在父容器中的位置
     */
    public final View loadView(String url, Map<String, Object> params) {
        // Because url and params are stored before the checks, a call that throws still leaves
        // them for the next attach.
        this.url = url;
        this.params = params;

        //检查stub
        ViewParent viewParent = getParent();
        if (viewParent == null || !(viewParent instanceof ViewGroup)) {
            throw new IllegalStateException("GHmViewStub must have a non-null ViewGroup viewParent");
        }
        if (TextUtils.isEmpty(this.url)) {
            throw new IllegalArgumentException("GHmViewStub must have a valid url");
        }

        ViewGroup parent = (ViewGroup) viewParent;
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
        // The page goes to the delegate as a serializable GHmNavPage under KEY_PAGE_DATA; a
        // fragment takes precedence over the activity.
        bundle.putSerializable("KEY_PAGE_DATA", new GHmNavPage(url, params));
        if (fragment != null) {
            delegate = createDelegate(fragment, bundle);
        } else if (activity != null) {
            delegate = createDelegate(activity, bundle);
        }
        if (delegate == null) {
            return null;
        }
        // The callback is set before load() so load events can reach it; the base hook returns
        // null for subclasses to override.
        delegate.setLoadCallback(getGHmRenderCallback());
        delegate.load();
        return delegate.getView();
    }

    protected LoadCallback getGHmRenderCallback() {
        return null;
    }

    protected IGHmDelegate createDelegate(FragmentActivity activity, Bundle args) {
        return new GHmDelegate(activity, args);
    }

    protected IGHmDelegate createDelegate(Fragment fragment, Bundle args) {
        return new GHmDelegate(fragment, args);
    }

    /**
     * Registers jsCallback under eventName with the current delegate; before the first load there
     * is no delegate and the call is ignored.
     */
    public void dispatchEvent(String eventName, JsCallable jsCallback) {
        if (delegate != null) {
            delegate.registerJsCallable(eventName, jsCallback);
        }
    }

    /**
     * @param view View
     * @param parent GHmViewStub的Parent View
     *
     * 将View混合到GHmViewStub的容器中，效果如同：
     * GHmViewStub -> View
     */
    private void swapInto(View view, ViewGroup parent) {
        // Taking the index before removal and reusing the stub's layout params puts the view
        // exactly in the stub's slot; removeViewInLayout skips a layout request, and addView then
        // requests one.
        int index = parent.indexOfChild(this);
        parent.removeViewInLayout(this);

        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            parent.addView(view, index, layoutParams);
        } else {
            parent.addView(view, index);
        }
    }

    public void setHeightWrap(int width) {
        if (delegate != null) {
            delegate.setGravity(width);
        }
    }
}
