package com.didi.payment.base.web;

import android.app.Activity;

/** A web page that the wallet asks its host to open: the page's address and the screen to open it from. */
public class WebViewModel {
    public Activity activity;
    public String url;
    public String title;
    /** Whether the page may be served from the web view's cache. */
    public boolean isSupportCache;
}
