/*
 * Serializable holder for a title, quota entries and notice strings.
 */
package com.didi.payment.pix.setting

import java.io.Serializable

data class PixData(
    var title: String?,
    var quotaList: MutableList<PixLimitTimeInfo>?,
    var noticeList: MutableList<String>?
) : Serializable
