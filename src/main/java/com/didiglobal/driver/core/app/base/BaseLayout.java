package com.didiglobal.driver.core.app.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

/**
 * A view made from one layout: the constructor inflates getLayoutId() into it and then calls
 * onViewInflated, so subclasses find their child views there and in their own constructors.
 */
public abstract class BaseLayout extends FrameLayout {

    public BaseLayout(Context context) {
        this(context, null);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        onViewInflated();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected void onViewInflated() {
    }
}
