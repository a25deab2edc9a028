package global.didi.pay.threeds.config

/** What the Cybersource 3DS run needs beyond the base config: the app, its session and the SDK's settings. */
class Cybs3DSConfig : Base3DSConfig() {
    var fromSoda: Boolean = false
    var appVersion: String? = null
    var token: String? = null
    var terminalId: String? = null
    var sdkVersion: String? = null
    var testEnv: Boolean = false
}
