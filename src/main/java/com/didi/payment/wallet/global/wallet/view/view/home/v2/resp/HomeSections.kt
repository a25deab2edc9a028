package com.didi.payment.wallet.global.wallet.view.view.home.v2.resp

import java.io.Serializable

/** A section of entries of the v2 home (payments, financial products): its title and entries. */
class EntrySection : Serializable {
    var title: String? = null
    var entryList: List<HomeEntry>? = null
}

/** One entry of a section (no holder of the slice reads its fields). */
class HomeEntry : IData

/** The compensation agreement's card; shown when it has a title. */
class UserAgreementSection : IData {
    var title: String? = null
}

/** The assurance text at the bottom, and whether the agreement's section came with it. */
class StringWrapperSection(val content: String?, val hasUserAgreement: Boolean) : IData
