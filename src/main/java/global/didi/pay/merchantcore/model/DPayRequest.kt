package global.didi.pay.merchantcore.model

import java.io.Serializable

/** The payment request that a merchant app's SDK sends; the pay screen reads its order. */
class DPayRequest : Serializable
