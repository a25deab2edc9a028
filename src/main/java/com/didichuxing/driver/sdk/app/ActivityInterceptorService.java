/*
 * Declares the two interception checks that ActivityInterceptor forwards for a BaseRawActivity.
 */
package com.didichuxing.driver.sdk.app;

import android.os.Bundle;

import com.didichuxing.driver.sdk.BaseRawActivity;

public interface ActivityInterceptorService {

    public boolean intercept(BaseRawActivity activity, Bundle savedInstanceState);

    public boolean shouldIntercept(BaseRawActivity activity);

}
