package com.didi.payment.wallet.global.wallet.view.view.home.v2.resp

import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.ResourceLocationSection
import java.io.Serializable

/** The v2 wallet home's answer: where its marketing resources come from, and the resources shown. */
class Data : Serializable {
    var resourceLocationSection: ResourceLocationSection? = null
    var commonResourceState: CommonResourceState? = null
}
