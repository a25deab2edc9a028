package com.didi.payment.transfer.constants

/** The transfer module's constants. */
object TransferContants {

    /** The transfer pages' links: the wallet's scheme and host before the page's path. */
    object Router {
        const val ROUTE_PREFIX = "99pay://one"

        @JvmStatic
        fun getRouteUrl(path: String): String = ROUTE_PREFIX + path
    }
}
