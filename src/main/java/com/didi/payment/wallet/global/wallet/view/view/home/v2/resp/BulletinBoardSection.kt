package com.didi.payment.wallet.global.wallet.view.view.home.v2.resp

import java.io.Serializable

/** The wallet home's notice: its id (a notice closed once stays closed), title, colour and link. */
class BulletinBoardSection : Serializable {
    var id: String? = null
    var title: String? = null
    var color: String? = null
    var linkUrl: String? = null
}
