package com.didi.payment.wallet.global.wallet.view.view.home.v2.resp

import com.didi.payment.marketing.model.CounterData

/** A marketing resource as the wallet home shows it (banner, float, popup) and records its views. */
class ResourceStateData : IData {
    var resourceId: String? = null
    var planId: String? = null
    var materialId: String? = null
    var activityId: String? = null
    var title: String? = null
    var subTitle: String? = null
    var image: String? = null
    var link: String? = null
    var logData: Map<String, Any?>? = null
    var counterId: List<CounterData>? = null
}
