/*
 * Returns null unless the Apollo toggle exists, is allowed and has an experiment; otherwise builds
 * a RouteTarget from its url and type parameters, defaulting to "" and 0.
 */
package com.didiglobal.driver.core.sdk.hummer.router

import com.didichuxing.apollo.sdk.ApolloSdk

abstract class ApolloRouter : RouteProvider {
    protected fun getRoute(apollo: String): RouteTarget? {
        return ApolloSdk.getToggle(apollo)?.let {
            if (it.allow()) it else null
        }?.experiment?.let {
            return RouteTarget(
                    it.getParam("url", ""),
                    it.getParam("type", 0) as Int
            )
        }
    }
}
