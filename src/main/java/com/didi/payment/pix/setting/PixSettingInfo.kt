/*
 * A Serializable holder for one settings menu entry, with every field nullable and mutable.
 */
package com.didi.payment.pix.setting

import java.io.Serializable

data class PixSettingInfo(
        var title: String?,
        var icon: String?,
        var desc: String?,
        var linkUrl: String?,
        var menuId: String?
) : Serializable {}
