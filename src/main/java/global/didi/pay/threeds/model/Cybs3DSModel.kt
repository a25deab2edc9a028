package global.didi.pay.threeds.model

/** What one Cybersource 3DS run verifies: the pay's verify session and the 3DS channel. */
class Cybs3DSModel {
    var sessionId: String? = null
    var channelNameOf3ds: String? = null
}
