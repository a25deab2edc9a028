/*
 * Payment component contract tagged with the component name "comp_unipay". Its implementation is
 * created through ComponentRegistry, and UniPayDelegate wraps calls to it.
 */
package com.didiglobal.api.unipay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.didi.onehybrid.jsbridge.JsCallback;
import com.didiglobal.component.ComponentId;

import org.json.JSONObject;

@ComponentId(
        componentName = "comp_unipay"
)
public interface UniPayApi {

    void init(Application application);

    void gotoCreditCard(Activity activity, JSONObject params, JsCallback callback);

    void startWallet(Activity activity);

    void startUniPay(Activity activity, JSONObject params, JsCallback callback);

    /**
     * Lets the component receive activity results, presumably from activities that the start
     * methods launch.
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
