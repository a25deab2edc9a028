package com.didi.payment.base.proxy;

import com.didi.payment.base.web.WebViewModel;

/** The host's web page opener that the wallet hands its web pages to. */
public final class WebViewProxyHolder {

    public interface IWebViewProxy {
        void callWebActivity(WebViewModel webViewModel);
    }

    private static IWebViewProxy proxy;

    private WebViewProxyHolder() {
    }

    public static void setProxy(IWebViewProxy webViewProxy) {
        proxy = webViewProxy;
    }

    public static IWebViewProxy getProxy() {
        return proxy;
    }
}
