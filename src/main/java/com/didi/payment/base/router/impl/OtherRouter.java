/*
 * Routes a url by using it as an intent action limited to this app's own package and starting it
 * for a result. It then reports success, meaning RESULT_OK, and the returned intent to the
 * caller's callback. The url from the latest route call is kept for getUrl.
 */
package com.didi.payment.base.router.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.utils.IntentUtil;

import java.util.Map;

public class OtherRouter implements IPayRouter {

    private String url;

    @Override
    public void route(Context context, String url, Map<String, Object> map, final RouteCallback callback) {
        this.url = url;
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(url);
        // The cast requires the context to be an Activity, so any other Context throws
        // ClassCastException before launch.
        ActivityLauncher.init((Activity) context).startActivityForResult(intent, new ActivityLauncher.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (callback != null) {
                    callback.onResult(resultCode == Activity.RESULT_OK, IntentUtil.getIntent(data));
                }
            }
        });
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void destroy() {

    }
}
