/*
 * Serializable holder of a title, description, icon and optional list of PixLimitInfo entries.
 */
package com.didi.payment.pix.setting

import java.io.Serializable

data class PixLimitTimeInfo (
    var title: String?,
    var desc: String?,
    var icon: String?,
    var entryList: MutableList<PixLimitInfo>?
): Serializable{

}
