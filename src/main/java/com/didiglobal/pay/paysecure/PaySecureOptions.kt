package com.didiglobal.pay.paysecure

/**
 * What the host app gives the pay-secure library at its start: its version and the library's, its
 * look, the values it supplies, and where a token's link goes.
 */
class PaySecureOptions(
    val appVersion: String,
    val sdkVersion: String,
    val style: PaySecureStyle,
    val config: PaySecureConfig,
    val tokenCallback: PaySecureTokenCallback?
) {
    /** The signed-in user, as the host's config gives it. */
    val loginInfo: LoginInfo
        get() = LoginInfo(config.token ?: "")

    class LoginInfo(val token: String)

    /** The look and the token's link handler, as the screens ask for them. */
    fun theme(): PaySecureStyle = style

    fun tokenCallback(): PaySecureTokenCallback? = tokenCallback
}
