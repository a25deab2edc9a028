/*
 * Opens a URL in the app web view from a fragment activity, passing false as the third argument;
 * the title is not used.
 */
package com.didiglobal.driver.net;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.commonsdk.utils.IWebViewStart;
import com.didiglobal.driver.core.support.util.WebUtils;

public class WebViewStarter implements IWebViewStart {

    @Override
    public void open(FragmentActivity fragmentActivity, String url, String title) {
        WebUtils.openWebView(fragmentActivity, url, false);
    }
}
