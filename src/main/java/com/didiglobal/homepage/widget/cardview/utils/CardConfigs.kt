/*
 * Looks up per-type card settings and a trim interval from the global_driver_home_card_config
 * entry through getApolloExp, which returns the default when the lookup throws. The card list is
 * parsed once and cached, getCardConfig returns the first entry whose type matches or null, and
 * getTrimInterval rereads its value on every call.
 */
package com.didiglobal.homepage.widget.cardview.utils

import com.didichuxing.apollo.sdk.a_2
import com.google.gson.reflect.TypeToken

class CardConfigs {

    companion object {
        private val defaultTrimInterval = 0
        private val defaultConfigs =
            arrayListOf<Config>().apply {
                add(Config("reward_todo", "1", "15"))
                add(Config("reward_notice", "1", "15"))
                add(Config("activity", "-1", "-1"))
            }
        /**
         * Filled on the first getConfigsFromApollo call and never cleared, so later changes to the
         * entry go unseen here.
         */
        private var cardConfigs: ArrayList<Config>? = null

        private fun getConfigsFromApollo(): ArrayList<Config> {
            if (cardConfigs == null) {
                val apollo = getApolloExp("global_driver_home_card_config", "cards", "{}")
                // Only the exact default "{}" picks defaultConfigs; a value like "[]" parses to an
                // empty list, making every getCardConfig lookup null.
                cardConfigs = if (apollo == "{}") {
                    defaultConfigs
                } else {
                    GsonUtils.INSTANCE.getINSTANCE().fromJson<ArrayList<Config>>(apollo, object : TypeToken<ArrayList<Config>>() {}.type)
                }
            }
            return cardConfigs!!
        }

        fun getCardConfig(type: String): Config? {
            getConfigsFromApollo().forEach {
                if (it.type == type)
                    return it
            }
            return null
        }

        fun getTrimInterval(): Int {
            val trimInterval =
                getApolloExp("global_driver_home_card_config", "trimInterval", "0")
            // A value like "abc" fails toInt and yields 0.
            return try {
                trimInterval.toInt()
            } catch (e: Exception) {
                defaultTrimInterval
            }
        }

        private fun <T> getApolloExp(
            apolloName: String,
            key: String,
            default: T
        ): T {
            return try {
                val toggle = a_2.a(apolloName)
                toggle.d().a(key, default)
            } catch (e: Exception) {
                default
            }
        }
    }

}
