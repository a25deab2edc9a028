package com.didi.payment.kycservice.kyc

/** The scenes of the wallet's sign-up (identity) flow, by the tag its link carries as "scene". */
enum class SignUpPageScene(val sceneTag: String) {
    SIGN_UP_99PAY("signUp99Pay"),
    CHOOSE_ID_TYPE_JUMIO("chooseIdTypeJumio"),
    CHOOSE_KEY_TYPE("chooseKeyType"),
    FULL_KYC_EXTRA("fullKycExtra"),
    RESULT("result")
}
