/*
 * Base for adapters that pair optional data with a route string. By default a route opens only
 * when data is non-null, assemble returns its argument unchanged, and the request code is 10086.
 */
package com.didi.global.fintech.cashier.core.interceptor

import com.didi.drouter.router.i

abstract class BaseRouterAdapter<T>(val data: T?, val router: String) {

    open fun open(): Boolean {
        return data != null
    }

    open fun assemble(src: i): i {
        return src
    }

    open fun requestCode() : Int {
        return 10086
    }
}
