package com.didi.payment.wallet.global.wallet.view.view.home.v2.resp

import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.ResourceLocationSection

/**
 * The v2 wallet home's answer: where its marketing resources come from, the resources shown, and
 * the list's sections (the top card, payments, financial products, agreement, assurance).
 */
class Data : IData {
    var resourceLocationSection: ResourceLocationSection? = null
    var commonResourceState: CommonResourceState? = null
    var isShowMxTopCard: Boolean = false
    var paySection: EntrySection? = null
    var financialSection: EntrySection? = null
    var userAgreementSection: UserAgreementSection? = null
    var brandIcon: String? = null
}
