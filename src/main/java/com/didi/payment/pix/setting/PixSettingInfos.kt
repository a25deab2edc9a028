/*
 * Groups a nullable list of PixSettingInfo entries under a title and link.
 */
package com.didi.payment.pix.setting

import java.io.Serializable

data class PixSettingInfos(
        var title: String?,
        var link: String?,
        var channelList: List<PixSettingInfo>?
) : Serializable
