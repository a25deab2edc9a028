package com.didi.payment.pix.home

import java.io.Serializable

/** The Pix home's channels: here, the section of operation banners (panels). */
class PixChannelResp {

    class PanelSection(var panelList: List<PanelEntry> = emptyList()) : Serializable

    /** One banner: its picture. */
    class PanelEntry(var imageUrl: String? = null) : Serializable
}
