/*
 * Implements the EventReporter bridge by handing each of its three calls to the
 * WebUtils.openWebView overload with the same arguments, in the same order. The three methods
 * differ only in whether a link and a page id are passed along.
 */
package com.didiglobal.driver.core.resource;

import android.content.Context;

import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.service_api.bridge.EventReporter;
import com.didichuxing.foundation.services.annotation.AutoRegister;

@AutoRegister
public final class WebViewOpener implements EventReporter {

    @Override
    public void reportSimpleEvent(Context context, String title, boolean needTitle) {
        WebUtils.openWebView(context, title, needTitle);
    }

    @Override
    public void reportEvent(Context context, String title, String link, boolean needTitle) {
        WebUtils.openWebView(context, title, link, needTitle);
    }

    @Override
    public void reportPageEvent(Context context, String eventType, String link, String pageId, boolean noTitle) {
        WebUtils.openWebView(context, eventType, link, pageId, noTitle);
    }
}
