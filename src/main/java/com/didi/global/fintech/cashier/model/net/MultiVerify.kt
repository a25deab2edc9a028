package com.didi.global.fintech.cashier.model.net

import com.didi.global.fintech.cashier.model.net.request.PrepayRequest

/** Whether a verify action's channels include the Cybersource 3DS. */
fun PrepayRequest.Result3DS?.isMultiVerifyContainCybs(): Boolean =
    this?.channelList?.any { it.equals("cybs", true) } == true
