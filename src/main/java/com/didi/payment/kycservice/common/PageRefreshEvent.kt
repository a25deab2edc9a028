/*
 * Holds a single mutable refer string that is passed in at construction.
 */
package com.didi.payment.kycservice.common

class PageRefreshEvent constructor(var refer:String) {
}
