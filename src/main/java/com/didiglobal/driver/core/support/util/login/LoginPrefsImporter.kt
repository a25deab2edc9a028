/*
 * Copies the fragment_unify_login SharedPreferences into the MMKV store of the same id, on a
 * background task that start schedules. It also hands out MMKV stores by id.
 */
package com.didiglobal.driver.core.support.util.login

import android.content.Context
import android.content.SharedPreferences
import com.didi.quicksilver.PreferenceProvider
import com.didichuxing.driver.sdk.thread.ScheduleHelper
import com.tencent.mmkv.MMKV

object LoginPrefsImporter {

    fun start(context: Context) {
        importFromSharedPrefs(context)
    }

    private fun importFromSharedPrefs(context: Context) {
        val loginPreferencesKV = openMmkv("fragment_unify_login")
        // Until the background task sets this flag, every call to start schedules another import.
        if (!loginPreferencesKV.decodeBool("has_import_fragment_unify_login")) {
            ScheduleHelper.getInstance().execute{ importSharedPreferences(context, loginPreferencesKV) }
        }
    }

    private fun importSharedPreferences(context: Context, loginPreferencesKV: MMKV) {
        loginPreferencesKV.importFromSharedPreferences(PreferenceProvider.getSharedPreferences(context, "fragment_unify_login", Context.MODE_PRIVATE))
        // The flag is written only after the copy, so an import that is cut short runs again on a
        // later start.
        loginPreferencesKV.encode("has_import_fragment_unify_login", true)
    }

    fun openMmkv(withId: String): MMKV = MMKV.mmkvWithID(withId)

    /** The store of that name, as AssitHookUtil asks for it. */
    fun getPreferences(name: String): SharedPreferences = openMmkv(name)
}
