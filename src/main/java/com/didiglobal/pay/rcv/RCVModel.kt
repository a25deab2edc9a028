package com.didiglobal.pay.rcv

/** What a caller hands a risk control verification: the params of the order that it guards. */
class RCVModel(val params: Map<String, Any?>)
