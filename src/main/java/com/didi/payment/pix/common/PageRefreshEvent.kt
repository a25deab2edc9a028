/*
 * Carries a refer value, which is nullable even though the constructor requires a non-null string.
 */
package com.didi.payment.pix.common

class PageRefreshEvent(refer: String) {

    var refer: String? = refer

}
