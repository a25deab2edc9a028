/*
 * Opens pages for the web layer and relays a result back to the page that asked. openNewPage
 * either routes to the home activity with a tab index, or opens a web view and remembers the
 * caller's callback in a field. onHandleCallback takes a result Intent, copies the JSON found in
 * its "data" extra and sends it to that remembered callback. The settings and privacy methods only
 * launch their screens and never reply.
 */
package com.didiglobal.driver.core.sdk.hybrid.module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.drouter.api.DRouter;
import com.didi.onehybrid.b.i;
import com.didiglobal.api.hybrid.AbstractHybridModule;
import com.didiglobal.api.hybrid.HybridMethod;
import com.didiglobal.driver.core.support.util.WebUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开h5 打开页面的混合模块，支持跳转到新的页面，并支持回调
 */
@HybridMethod(
        actionNames = "newPageModule"
)
public class NewPageModule extends AbstractHybridModule {
    /**
     * Holds the callback of the latest openNewPage call that opened a web view. Later calls
     * overwrite it, and nothing in this class clears it.
     */
    private com.didi.onehybrid.b.c mCallbackFunction;

    public NewPageModule(com.didi.onehybrid.container.c hybridContainer) {
        super(hybridContainer);
    }

    @i(a = "openNewPage")
    public void openNewPage(JSONObject data, com.didi.onehybrid.b.c callback) {
        // An empty object or a missing url ends the call without storing the callback or replying.
        if (data == null || data.length() <= 0) {
            return;
        }

        String url = data.optString("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Only back_to_fleethome == 1 takes the home route, with tab_index defaulting to 0. The
        // callback is not stored on this path.
        if (data.optInt("back_to_fleethome", 0) == 1) {
            int tabIndex = data.optInt("tab_index", 0);
            // 路由到首页
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_TAB_INDEX", tabIndex);
            DRouter.a("/main/homePageActivity")
                    .a(bundle)
                    .c();
        } else {
            mCallbackFunction = callback;
            // need_public_param == 1 uses the three-argument openWebView. Any other value uses the
            // long form with an empty string, three nulls and flags true, false.
            if (data.optInt("need_public_param",0) == 1) {
                WebUtils.openWebView(getActivity(), url, true);
            }else {
                WebUtils.openWebView(getActivity(), "", url, null, null, null, true, false);
            }
        }
    }

    @i(a = "openSettingPage")
    public void openSettingPage(JSONObject data, com.didi.onehybrid.b.c callback) {
        DRouter.a("unidriver://fleet/Setting").c();
    }

    @i(a = "openPrivacyPage")
    public void openPrivacyPage(JSONObject data, com.didi.onehybrid.b.c callback) {
        com.didiglobal.privacysdk.PrivacySdk.openPrivacySettings(getActivity());
    }

    /**
     * Does nothing until openNewPage has stored a callback, and also returns for a null Intent or
     * an empty "data" extra.
     */
    public void onHandleCallback(Intent data) {
        if (mCallbackFunction != null) {
            if (data == null) {
                return;
            }
            String callbackData = data.getStringExtra("data");
            if (TextUtils.isEmpty(callbackData)) {
                return;
            }
            try {
                JSONObject jSONObject = new JSONObject(callbackData);
                JSONObject object = new JSONObject();
                // Keys are copied one by one into a fresh object, so an extra of {"ok":1} reaches
                // the callback as {"ok":1}. If the extra fails to parse, the exception is printed
                // and no reply is sent.
                Iterator it = jSONObject.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    try {
                        object.put(key,jSONObject.opt(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mCallbackFunction.onCallBack(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
