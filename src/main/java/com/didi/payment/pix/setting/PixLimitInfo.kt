/*
 * Serializable limit entry: type id, labels, current value, and edit/default flags, all nullable.
 */
package com.didi.payment.pix.setting

import java.io.Serializable

data class PixLimitInfo(
    var typeId: String?,
    var title: String?,
    var desc: String?,
    var curVal: Long?,
    var canEdit: Boolean?,
    var isDefault: Boolean?
) : Serializable
