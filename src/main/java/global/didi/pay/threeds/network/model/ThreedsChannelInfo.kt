/*
 * Serializable pair of 3DS channel values, a JWT and reference id, both nullable.
 */
package global.didi.pay.threeds.network.model

import java.io.Serializable

data class ThreedsChannelInfo(
    var jwt: String?,
    var refId: String?
) : Serializable
