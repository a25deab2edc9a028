package com.didi.payment.marketing.args

/** The countries whose wallet home has a marketing scene. */
enum class CountyEnum {
    BR, MX
}
