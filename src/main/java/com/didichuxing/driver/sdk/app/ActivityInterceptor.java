/*
 * Forwards intercept and shouldIntercept to an ActivityInterceptorService implementation loaded
 * once through ServiceFactory, behind a single lazily created instance.
 */
package com.didichuxing.driver.sdk.app;

import android.os.Bundle;

import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.foundation.services.ServiceFactory;

public final class ActivityInterceptor implements ActivityInterceptorService {

    private final ActivityInterceptorService delegate;

    private ActivityInterceptor() {
        this.delegate = ServiceFactory.load(ActivityInterceptorService.class).get();
    }

    public static final ActivityInterceptor getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public final boolean intercept(BaseRawActivity activity, Bundle savedInstanceState) {
        // With no delegate, nothing is intercepted and the activity's normal path proceeds.
        return delegate != null && delegate.intercept(activity, savedInstanceState);
    }

    @Override
    public final boolean shouldIntercept(BaseRawActivity activity) {
        return delegate != null && delegate.shouldIntercept(activity);
    }

    private static final class SingletonHolder {
        static final ActivityInterceptor instance = new ActivityInterceptor();
    }
}
