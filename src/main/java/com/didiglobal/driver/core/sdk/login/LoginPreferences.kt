package com.didiglobal.driver.core.sdk.login

import android.content.SharedPreferences
import com.didiglobal.driver.core.support.util.login.LoginPrefsImporter

/**
 * The sign-in's saved session, in the "fragment_unify_login" store that LoginPrefsImporter fills:
 * the IM binding (connector, order, user) and the credentials the login manager saves.
 */
class LoginPreferences private constructor(private val store: SharedPreferences) {

    companion object {
        fun getPreferences(): LoginPreferences =
                LoginPreferences(LoginPrefsImporter.getPreferences("fragment_unify_login"))
    }

    private val edits: SharedPreferences.Editor = store.edit()

    fun getConnectorId(): String? = store.getString("connector_id", "")

    fun getOrderId(): String? = store.getString("order_id", "")

    fun getUserId(): String? = store.getString("uid", "")

    fun setDriverPhone(phone: String?) {
        edits.putString("phone", phone)
    }

    fun setUserToken(token: String?) {
        edits.putString("token", token)
    }

    fun setDriverId(driverId: String?) {
        edits.putString("uid", driverId)
    }

    fun save() {
        edits.apply()
    }

    fun clear() {
        store.edit().clear().apply()
    }
}
