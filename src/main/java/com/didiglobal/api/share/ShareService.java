/*
 * Declares the share component registered as "comp_share": a share popup with or without a script
 * callback, SMS sharing to given phone numbers, and sharing to one named platform from a JSON
 * payload or from explicit title, content, url and icon.
 */
package com.didiglobal.api.share;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.onehybrid.bridge.JsCallback;
import com.didiglobal.component.ComponentId;

import org.json.JSONObject;

@ComponentId(componentName = "comp_share")
public interface ShareService {
    void showSharePopup(FragmentActivity activity, ShareModel shareModel);
    void showSharePopupWithCallback(FragmentActivity activity, ShareModel shareModel, JsCallback callback);
    void shareSms(FragmentActivity fragmentActivity, String content, String phoneNumbers);
    void shareViaChannel(Context context, JSONObject jb, String name);
    void shareChannel(FragmentActivity activity, java.lang.String title, java.lang.String content, java.lang.String url, java.lang.String icon, java.lang.String platform);

}
