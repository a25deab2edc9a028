package com.didi.payment.wallet.global.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The wallet's stored marks: the home popups' show counts (as JSON), when a SKU's KYC drawer may
 * show again, and whether a user's token may ask for the payment password.
 */
object WalletSPUtils {

    private const val PREFS = "wallet_sp"
    private const val KEY_HOME_DIALOG = "home_dialog_show_status"
    private const val KEY_SKU_KYC_NEXT = "sku_kyc_dialog_next_show_time_"
    private const val KEY_CAN_REQUEST_PWD = "can_request_pwd_"

    private fun prefs(context: Context): SharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** The popups' show counts as JSON, empty when none is stored. */
    @JvmStatic
    fun getHomeDialogShowStatus(context: Context): String = prefs(context).getString(KEY_HOME_DIALOG, "") ?: ""

    @JvmStatic
    fun setHomeDialogShowStatus(context: Context, status: String) {
        prefs(context).edit().putString(KEY_HOME_DIALOG, status).apply()
    }

    /** When the SKU's KYC drawer may show again, in milliseconds; 0 when never shown. */
    @JvmStatic
    fun getSkuKycDialogNextShowTime(context: Context, id: String?): Long = prefs(context).getLong(KEY_SKU_KYC_NEXT + id, 0L)

    @JvmStatic
    fun setSkuKycDialogNextShowTime(context: Context, id: String?, time: Long) {
        prefs(context).edit().putLong(KEY_SKU_KYC_NEXT + id, time).apply()
    }

    @JvmStatic
    fun saveCanRequestPwd(context: Context, token: String?, canRequest: Boolean) {
        prefs(context).edit().putBoolean(KEY_CAN_REQUEST_PWD + token, canRequest).apply()
    }
}
