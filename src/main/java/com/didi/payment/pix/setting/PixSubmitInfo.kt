/*
 * Submit result texts, icon and button label; Serializable, so it can go into a Bundle.
 */
package com.didi.payment.pix.setting

import java.io.Serializable

data class PixSubmitInfo(
        var resTitle: String?,
        var resDesc: String?,
        var resIcon: String?,
        var resButtonLabel: String?
) : Serializable
