package com.didi.payment.wallet.password

/** The scenes a pay password is verified for, by name. */
enum class PasswordScene {
    PIX_IN,
    CHECK_OUT_WALLET
}
