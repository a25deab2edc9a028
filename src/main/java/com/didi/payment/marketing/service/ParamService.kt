package com.didi.payment.marketing.service

/**
 * The parameters that a module hands the marketing requests (a DRouter service per alias, see
 * [com.didi.payment.marketing.MarketingConstant]): the country and the common request parameters.
 */
interface ParamService {
    val country: String?
    val commonParam: Map<String, Any>?
}
