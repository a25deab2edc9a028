package com.didi.payment.wallet.global.wallet.view.view.home.v2.tool

import com.didi.payment.base.tracker.FinOmegaSDK

/** The wallet home's tracked events. */
object WalletHomeTrackerManager {

    /** The home popup was shown; link is the page a tap opens. */
    @JvmStatic
    fun trackWalletHomeDialogSW(link: String?) {
        FinOmegaSDK.trackEvent("fin_wallet_home_popup_sw", "link", link)
    }

    /** The page name that the home's events carry for the source that opened it ("1" to "4"; else empty). */
    @JvmStatic
    fun convertHomeResourceId(source: String?): String = when (source) {
        "1" -> "wallet_mainlist"
        "2" -> "wallet_home"
        "3" -> "wallet_sa_home"
        "4" -> "wallet_sa_mainlist"
        else -> ""
    }

    /** The KYC drawer shown before an entry of the home opens (id: the entry, blockId: the account's block). */
    @JvmStatic
    fun trackHomeKycPopupSW(id: String?, blockId: String?) {
        FinOmegaSDK.trackEvent("fin_wallet_home_kyc_popup_sw", mapOf("id" to id, "block_id" to blockId))
    }

    /** A tap on that drawer: "verify now" or "next time". */
    @JvmStatic
    fun trackHomeKycPopupCK(id: String?, blockId: String?, buttonName: String) {
        FinOmegaSDK.trackEvent("fin_wallet_home_kyc_popup_ck", mapOf("id" to id, "block_id" to blockId, "button_name" to buttonName))
    }

    /** A tap on the home popup: its picture ("popup") or its close button ("close"). */
    @JvmStatic
    fun trackWalletHomeDialogClick(popupId: String?, buttonName: String) {
        FinOmegaSDK.trackEvent("fin_wallet_home_popup_ck", mapOf("popup_id" to popupId, "button_name" to buttonName))
    }
}
