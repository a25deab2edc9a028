package com.didi.payment.commonsdk.activity

import com.didi.payment.commonsdk.ui.WBaseActivity
import com.didi.payment.commonsdk.ui.WBaseViewModel

/**
 * The Pix pages' base that may look for a Pix code the user copied: initQRDetectVm turns that on
 * (the code's query and dialog are the wallet's and not in this build, so nothing is looked up); the
 * page's own loading shows as the base's loading dialog.
 */
abstract class AutoDetectQRCodeActivity<VM : WBaseViewModel> : WBaseActivity<VM>() {

    protected var isQRDetectEnabled = false
        private set

    fun initQRDetectVm() {
        isQRDetectEnabled = true
    }
}
