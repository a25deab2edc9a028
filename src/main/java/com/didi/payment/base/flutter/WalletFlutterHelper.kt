/*
 * Converts between JSON and Kotlin objects with a lazily found Gson: the router service under the
 * alias "flutter" when it can be got, otherwise GsonKtx.gson. jsonToT decodes into any reified
 * type and returns null on a parse error. jsonToMap narrows that to string-keyed maps. toListMap
 * turns each list element into JSON and back into a map, dropping any element that decodes to
 * null.
 */
package com.didi.payment.base.flutter

import com.didi.drouter.api.DRouter
import com.didi.global.wallet.service.function.GsonProvider
import com.didi.payment.base.utils.ktx.GsonKtx
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class WalletFlutterHelper {
    companion object {
        private var flutterGson: Gson? = null

        val gson: Gson get() {
            if (flutterGson == null) {
                try {
                    flutterGson = DRouter.build(GsonProvider::class.java).setAlias("flutter").getService()?.gson
                } catch (e: Exception) {
                }
            }
            // When the lookup throws or yields null, the fallback is returned but not cached, so
            // the next access tries the router again.
            return flutterGson ?: GsonKtx.gson
        }

        inline fun <reified T> jsonToT(json: String?): T? {
            return try {
                gson.fromJson<T>(json, object : TypeToken<T>() {}.type)
            } catch (e: Exception) {
                null
            }
        }
        fun toListMap(input: List<Any?>?): List<Map<String, Any>> {
            if (input == null) return arrayListOf()
            return input.mapNotNull { jsonToMap(gson.toJson(it)) }
        }

        fun jsonToMap(json: String?): Map<String, Any>? {
            return jsonToT<Map<String, Any>>(json)
        }

    }
}
