/*
 * Three distinct objects used as RecyclerView payloads, each equal only to itself by reference.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content

class ContentItemPayLoads {
    companion object {
        val payLoadShow = Any()
        val payLoadHidden = Any()
        val payLoadViewPause = Any()
    }
}
