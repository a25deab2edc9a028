package com.didi.payment.base.utils

import com.didichuxing.apollo.sdk.ApolloSdk

/** The wallet's reads of its remote toggles and their parameters. */
object WalletApolloUtil {

    /** A toggle's parameter, whether the toggle is on or not; the default when it has none. */
    @JvmStatic
    fun getParam(toggle: String, key: String, default: String): String =
        ApolloSdk.getToggle(toggle).params.getString(key, default) ?: default

    /** The toggle's number [key], or [default] when the toggle is off or the value is not a number. */
    @JvmStatic
    fun getParamByStatus(toggle: String, key: String, default: Int): Int =
        getParamByStatus(toggle, key, default.toString()).toIntOrNull() ?: default

    /** A toggle's parameter when the toggle is on, else the default. */
    @JvmStatic
    fun getParamByStatus(toggle: String, key: String, default: String): String {
        val experiment = ApolloSdk.getToggle(toggle)
        return if (experiment.allow()) experiment.params.getString(key, default) ?: default else default
    }

    /** Whether the new survey drawers are on (the setting `wallet_new_survey_dialog`). */
    @JvmStatic
    fun getNewSurveyDialog(): Boolean = ApolloSdk.getToggle("wallet_new_survey_dialog").allow()
}
