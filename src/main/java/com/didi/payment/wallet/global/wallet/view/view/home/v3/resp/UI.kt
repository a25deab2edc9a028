/*
 * Groups the home UI response sections, each nullable; only suspensionSection is var, so it can be
 * reassigned after construction.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.resp

import java.io.Serializable

data class UI(
    val headSection: HeadSection? = null,
    val contentSection: ContentSection? = null,
    val popupSection: PopupSection? = null,
    var suspensionSection: SuspensionSection? = null,
    val resourceLocationSection: ResourceLocationSection? = null
) : Serializable
