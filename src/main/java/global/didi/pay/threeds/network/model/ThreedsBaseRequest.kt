package global.didi.pay.threeds.network.model

import java.io.Serializable

/** What every 3DS request to the server is. */
open class ThreedsBaseRequest : Serializable
