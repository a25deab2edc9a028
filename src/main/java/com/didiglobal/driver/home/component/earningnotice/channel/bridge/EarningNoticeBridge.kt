/*
 * Shared sender of income card calls to Flutter, using the IncomeCardFlutterApi that
 * registerChannel attaches to a messenger.
 */
package com.didiglobal.driver.home.component.earningnotice.channel.bridge

import com.google.gson.reflect.TypeToken
import com.didichuxing.driver.model.GsonHolder
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.apollo.ApolloSwitches
import com.didiglobal.driver.driver_uni_business.incomecard.flutter.IncomeCardFlutterApi
import io.flutter.plugin.common.BinaryMessenger
import org.json.JSONException
import com.google.gson.JsonParseException

object EarningNoticeBridge {

    private val channel = IncomeCardFlutterApi()

    fun registerChannel(messenger: BinaryMessenger) {
        channel.attach(messenger)
    }

    fun pushCards(msg: String?) {
        if (!ApolloSwitches.getInstance().isAccountPerceptionEnabled) {
            return
        }
        // A null or empty message sends an empty map, which is how the retry path asks again; any
        // other message is parsed as JSON.
        if (msg != null && msg.isNotEmpty()) {
            try {
                // The anonymous TypeToken keeps the HashMap<String, Any> type available at runtime
                // for Gson.
                val type = object : TypeToken<HashMap<String, Any>>() {}.type
                val map = GsonHolder.getGson().fromJson<Map<String, Any>>(msg, type)
                channel.fetchIncomeCard(map, null)
            } catch (e: JSONException) {
                DriverLogger.getInstance().logError(e.message + "\n" + msg)
            } catch (e: JsonParseException) {
                DriverLogger.getInstance().logError(e.message + "\n" + msg)
            }
        } else {
            channel.fetchIncomeCard(mutableMapOf(), null)
        }
    }

    fun hideCards(result: Result<Void>?) {
        channel.popIncomeCardPage(null)
    }

}
