package com.didi.payment.kycservice.utils

import android.content.Context
import com.didi.drouter.api.DRouter

/** Opens the wallet's sign-up (identity) flow at a scene, through its link. */
object KycRegisterUtils {

    const val SIGN_UP_LINK = "wallet99://one/kyc_common"

    /**
     * Opens the flow at [sceneTag] for [source]; [isFaceDetection] and [immediateCheck] say that it
     * comes back from a CPF release's face or document check, [releaseId] the release.
     */
    @JvmStatic
    fun go2TargetPage(
        context: Context,
        sceneTag: String,
        source: String,
        isFaceDetection: Boolean,
        immediateCheck: Boolean,
        releaseId: String?
    ) {
        DRouter.build(SIGN_UP_LINK)
            .putExtra("scene", sceneTag)
            .putExtra("source", source)
            .putExtra("p_from_release_cpf_face", isFaceDetection)
            .putExtra("p_from_release_cpf_jumio", immediateCheck)
            .putExtra("releaseId", releaseId ?: "")
            .start(context)
    }

    /** Opens the flow from its start for [source]; [isNeedBackPage]: the flow goes back to the page it came from when done. */
    @JvmStatic
    fun go2SignUpActivity(context: Context, source: String, isNeedBackPage: Boolean) {
        DRouter.build(SIGN_UP_LINK)
            .putExtra("source", source)
            .putExtra("isNeedBackPage", isNeedBackPage)
            .start(context)
    }
}
