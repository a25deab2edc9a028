package com.didi.payment.base.proxy;

/** The one loading indicator that the screen in front offers to the wallet's requests and routes. */
public final class LoadingProxyHolder {

    public interface ILoadingProxy {
        void showLoading();

        void dismissLoading();
    }

    private static ILoadingProxy proxy;

    private LoadingProxyHolder() {
    }

    public static void setProxy(ILoadingProxy loadingProxy) {
        proxy = loadingProxy;
    }

    public static ILoadingProxy getProxy() {
        return proxy;
    }

    public static void releaseProxy() {
        proxy = null;
    }
}
