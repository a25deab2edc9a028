package com.didiglobal.pay.paysecure.net

/**
 * The interceptor that the pay-secure RPC interfaces name for their calls. The params that it
 * would add (the passport token, the SDK's version, the model) are put into each call's body by
 * the callers themselves (RcvApi2's base params), so it adds nothing of its own.
 */
class PaySecureNetInterceptor
