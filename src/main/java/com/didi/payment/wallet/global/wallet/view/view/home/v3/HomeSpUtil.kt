/*
 * Wraps one private SharedPreferences file for the home page, opened lazily through the
 * application context, with reads that tolerate null. A read returns the default when the key is
 * null, the preferences are unavailable, or the lookup gives null. Writes go through editor(),
 * which returns null when no preferences exist, and the caller must apply or commit.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3

import android.content.Context
import android.content.SharedPreferences

import com.didi.payment.base.exts.ApplicationContextProvider
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil

class HomeSpUtil {
    companion object {
        private const val homeV3SpName = "wallet_home_v3"
        /**
         * Renames the generated getter, whose JVM name would otherwise clash with getSp().
         */
        @get:JvmName("spByLazy")
        private val sp : SharedPreferences? by lazy {
            AssitHookUtil.getSharedPreferences(ApplicationContextProvider.getContext(), homeV3SpName, Context.MODE_PRIVATE)
        }

        private fun getSp(): SharedPreferences? {
            return sp
        }

        fun getString(key: String?, defaultValue: String? = null): String? {
            if (key != null) {
                // The Elvis fallback covers both missing preferences and a stored null.
                return getSp()?.getString(key, defaultValue) ?: defaultValue
            }
            return defaultValue
        }

        fun getInt(key: String?, defaultValue: Int = 0): Int {
            if (key != null) {
                return getSp()?.getInt(key, defaultValue) ?: defaultValue
            }
            return defaultValue
        }

        fun editor(): SharedPreferences.Editor? {
            return getSp()?.edit()
        }
    }
}
