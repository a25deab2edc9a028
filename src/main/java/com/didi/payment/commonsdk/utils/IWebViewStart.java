package com.didi.payment.commonsdk.utils;

import androidx.fragment.app.FragmentActivity;

/**
 * Opens a web page over the given screen; the host app supplies it.
 */
public interface IWebViewStart {

    void open(FragmentActivity fragmentActivity, String url, String title);
}
