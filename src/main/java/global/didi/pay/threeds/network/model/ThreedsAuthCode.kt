/*
 * Request carrying two optional 3DS session identifiers, both null by default.
 */
package global.didi.pay.threeds.network.model

class ThreedsAuthCode(
    var sessionId: String? = null,
    var consumerSessionId: String? = null,
) : ThreedsBaseRequest()
