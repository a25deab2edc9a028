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

    /** A tap on the home popup: its picture ("popup") or its close button ("close"). */
    @JvmStatic
    fun trackWalletHomeDialogClick(popupId: String?, buttonName: String) {
        FinOmegaSDK.trackEvent("fin_wallet_home_popup_ck", mapOf("popup_id" to popupId, "button_name" to buttonName))
    }
}
