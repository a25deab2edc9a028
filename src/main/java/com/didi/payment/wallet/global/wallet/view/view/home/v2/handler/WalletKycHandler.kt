/*
 * Route handler whose handle method is empty, so matching requests trigger no action and leave
 * result untouched.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2.handler

import com.didi.drouter.router.c
import com.didi.drouter.router.i
import com.didi.drouter.router.j

class WalletKycHandler : c {
    override fun handle(request: i, result: j) {

    }
}
