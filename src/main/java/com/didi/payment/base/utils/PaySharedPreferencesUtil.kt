package com.didi.payment.base.utils

import android.content.Context

/** The payment base's stored marks. */
object PaySharedPreferencesUtil {

    private const val PREFS = "pay_base_sp"
    private const val KEY_SURVEY_DIALOG_COUNT = "survey_dialog_count"

    /** How many survey drawers have been counted on this device (0 when none). */
    @JvmStatic
    fun getSurveyDialogCount(context: Context): Int =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_SURVEY_DIALOG_COUNT, 0)
}
