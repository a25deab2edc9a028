/*
 * Holds one shared, nullable `ILoadingProxy` in a companion object; it stays null until assigned.
 */
package com.didi.payment.base.proxy

class HomeLoadingProxy {
    companion object {
        var homeLoading: LoadingProxyHolder.ILoadingProxy? = null
    }
}
