package com.didi.payment.wallet.global.hubMigration.resp

import com.didi.payment.commonsdk.net.WBaseResp
import java.io.Serializable

/** 迁移结果: the account transfer's state (1 in progress, 2 failed, 3 done) and how the page shows it. */
class MigrationResp : WBaseResp() {
    var data: Data? = null

    class Data : Serializable {
        var status: Int? = null
        var title: String? = null
        var desc: String? = null
        var icon: String? = null
        var toastMsg: String? = null
        var canRetry: Boolean? = null
        var signAgreements: List<Int>? = null
        var pollingTitle: String? = null
        var pollingDesc: String? = null
        var btnList: List<Btn>? = null

        /** Set on the client: whether this result answers a poll of the countdown. */
        @Transient
        var fromPoll: Boolean? = null
    }

    class Btn : Serializable {
        var btnLabel: String? = null
        var btnLink: String? = null
        /** Shown as a text link instead of a button. */
        var showTextStyle: Boolean = false
    }
}
