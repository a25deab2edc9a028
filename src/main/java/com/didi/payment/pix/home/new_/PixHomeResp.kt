package com.didi.payment.pix.home.new_

import com.didi.payment.commonsdk.net.WBaseResp

/**
 * The Pix home's reply: the transfer (cash out) and receive (cash in) entries with their offers, the
 * user's Pix key, the settings entry and the help link. errno 172034 sends the user to [PixHomeData.linkUrl].
 */
class PixHomeResp : WBaseResp() {
    var data: PixHomeData? = null

    class PixHomeData {
        var linkUrl: String? = null
        var cashOutSections: Sections? = null
        var cashInSections: Sections? = null
        var keyManagerSections: KeyManagerSections? = null
        var pixSettingSections: SettingSections? = null
        var helpSection: HelpSection? = null
    }

    class Sections {
        var title: String? = null
        var sectionInfos: List<SectionInfo>? = null
        var discountInfos: List<DiscountInfo?>? = null
    }

    /** One entry (pay with a key, a QR code, a copied code...): its icon, name and link. */
    class SectionInfo {
        var icon: String? = null
        var title: String? = null
        var linkUrl: String? = null
    }

    class DiscountInfo {
        var content: String? = null
        var activityId: String? = null
    }

    class KeyManagerSections {
        var title: String? = null
        var pixDisplayKeyInfo: PixDisplayKeyInfo? = null
        var pixHomeSettingItem: SettingItem? = null
    }

    /** The key the home shows: its icon and name, the masked value shown and the value copied or shared. */
    class PixDisplayKeyInfo {
        var icon: String? = null
        var name: String? = null
        var showValue: String? = null
        var value: String? = null
    }

    class SettingSections {
        var title: String? = null
        var homeSettingItem: SettingItem? = null
    }

    class SettingItem {
        var title: String? = null
        var icon: String? = null
        var linkUrl: String? = null
    }

    class HelpSection {
        var linkUrl: String? = null
    }
}
