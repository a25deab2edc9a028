/*
 * Opens an order screen for an order id sent by the web page. checkOrderDetail logs the request
 * and passes its "oid" value to openActivity. openActivity ignores blank ids, shows a loading
 * indicator when the current activity is a BaseRawActivity, and hands an Intent carrying the id to
 * AppInfoProxy. The indicator is dismissed on either the foreground or the background callback.
 */
package com.didiglobal.driver.core.sdk.hybrid.module;

import android.app.Activity;
import android.content.Intent;

import com.didi.onehybrid.b.i;
import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.app.AppInfoProxy;
import com.didichuxing.driver.sdk.app.ForegroundCallback;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.LoadingManager;
import com.didiglobal.api.hybrid.AbstractHybridModule;
import com.didiglobal.driver.util.TextUtil;

import org.json.JSONObject;

public class OrderModule extends AbstractHybridModule {

    public OrderModule(com.didi.onehybrid.container.c hybridContainer) {
        super(hybridContainer);
    }

    @i(a = "checkOrderDetail")
    public void checkOrderDetail(final JSONObject jsonObject, final com.didi.onehybrid.b.c callback) {
        DriverLogger.getInstance().logFile2("checkOrderDetail-->jsonObject = " + jsonObject);
        DriverLogger.getInstance().d4("Web==checkOrderDetail-->jsonObject = " + jsonObject);

        // A null request is logged as null and then ignored. A missing oid becomes an empty
        // string, which openActivity rejects as blank.
        if (jsonObject != null) {
            openActivity(jsonObject.optString("oid"));
        }
    }

    private void openActivity(final String oid) {
        if (TextUtil.isBlank(oid)) {
            return;
        }

        // 显示加载框
        final Activity activity = getActivity();
        // Showing and dismissing the loader use the same instanceof test, so activities of other
        // types get neither call.
        if (activity instanceof BaseRawActivity) {
            LoadingManager.getInstance().showWithResId(activity, false, 0);
        }

        Intent intent = new Intent().putExtra("params_oid", oid);
        // Both the foreground and background outcomes dismiss the loader, so it closes whichever
        // way handleIntent reports back.
        AppInfoProxy.getInstance().handleIntent(intent, true, new ForegroundCallback() {
            @Override
            public void onForeground() {
                if (activity instanceof BaseRawActivity) {
                    LoadingManager.getInstance().dismiss();
                }
            }

            @Override
            public void onBackground() {
                if (activity instanceof BaseRawActivity) {
                    LoadingManager.getInstance().dismiss();
                }
            }
        });
    }

    /**
     * Public key names for order parameters, available to other code; no method in this class
     * reads them.
     */
    public static final String PARAMS_OID = "OId";
    public static final String PARAMS_STATE = "dState";
    public static final String PARAMS_IS_SUCCESS = "isSuccess";
    public static final String PARAMS_TRAVELID = "travelId";
    public static final String PARAMS_IS_FORBIDDEN = "isForbidden";

}
