package global.didi.pay.merchantcore.model

import java.io.Serializable

/** The answer that goes back to a merchant app's SDK. */
class DPayResponse : Serializable
