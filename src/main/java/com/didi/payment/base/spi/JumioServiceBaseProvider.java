/*
 * Lets a hybrid web bridge start a custom activity from JSON parameters and answer through the
 * JsCallback.
 */
package com.didi.payment.base.spi;

import androidx.fragment.app.FragmentActivity;

import com.didi.onehybrid.bridge.JsCallback;

import org.json.JSONObject;

public interface JumioServiceBaseProvider {
    void webStartDDCustomActivity(FragmentActivity activity, JSONObject params, JsCallback callback);
}
