/*
 * Opens a url from JavaScript in a new web view page and keeps the caller's callback. When a
 * result Intent later reaches onHandleCallback, its "data" extra is parsed as a JSON object and a
 * copy of its top-level keys answers the stored callback.
 */
package com.didiglobal.driver.core.support.webview.module;

import android.content.Intent;
import android.text.TextUtils;

import com.didi.onehybrid.bridge.CallbackFunction;
import com.didi.onehybrid.bridge.JsMethod;
import com.didi.onehybrid.container.HybridContainer;
import com.didiglobal.api.hybrid.AbstractHybridModule;
import com.didiglobal.api.hybrid.HybridMethod;
import com.didiglobal.driver.core.support.util.WebUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@HybridMethod(actionNames = "newPageModule")
public class NewPageModule extends AbstractHybridModule {

    private CallbackFunction mCallbackFunction;

    public NewPageModule(HybridContainer container) {
        super(container);
    }

    @JsMethod(value = "openNewPage")
    public void openNewPage(JSONObject jsonObject, CallbackFunction callback) {
        // Missing arguments or a blank url return without storing the callback or answering.
        if (jsonObject == null || jsonObject.length() <= 0) return;
        String url = jsonObject.optString("url");
        if (TextUtils.isEmpty(url)) return;

        mCallbackFunction = callback;

        // need_public_param equal to 1 selects the three-argument WebUtils overload. Any other
        // value, including an absent one, uses the longer overload.
        if (jsonObject.optInt("need_public_param", 0) == 1){
            WebUtils.openWebView(getActivity(), url, true);
        }else {
            WebUtils.openWebView(getActivity(), "", url, null, null, null, true, false);
        }
    }

    /**
     * Nothing is sent when no callback was stored, the Intent is null, the extra is empty or the
     * extra is not valid JSON. The callback is not cleared afterwards, so a later Intent answers
     * it again. Values are copied by reference, so nested objects are shared.
     */
    public void onHandleCallback(Intent data) {
        if (null != mCallbackFunction && data != null) {
            String jsonDataStr = data.getStringExtra("data");
            if (!TextUtils.isEmpty(jsonDataStr)) {
                try {
                    JSONObject jsonData = new JSONObject(jsonDataStr);
                    JSONObject result = new JSONObject();
                    Iterator<String> iterator = jsonData.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        try {
                            result.put(key, jsonData.opt(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    mCallbackFunction.onCallBack(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
