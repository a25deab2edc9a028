/*
 * Turns event-bus calls from Flutter into Android local broadcasts whose action is the event key,
 * sent through the application context so they stay within the app.
 */
package com.didiglobal.biz_flutter.channel.module.eventbus.impl

import android.content.Intent
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.driver_uni_business.uniapi.eventbus.host.EventbusUniApi
import com.google.gson.Gson

class LocalBroadcastSender : EventbusUniApi {
    override fun postEvent(key: String) {
        val intent = Intent(key)
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().applicationContext).sendBroadcast(intent)
    }

    override fun postEventWithModelString(key: String, data: String?) {
        // A null or empty data string sends nothing, not even a bare broadcast.
        if (!TextUtils.isEmpty(data)) {
            val intent = Intent(key)
            var hashMap: HashMap<String, Any?>? = null
            // Malformed JSON is only logged; the broadcast still goes out, just without extras.
            try {
                val gson = Gson()
                @Suppress("UNCHECKED_CAST")
                hashMap = gson.fromJson(data, HashMap::class.java) as HashMap<String, Any?>
            } catch (e: Exception) {
                DriverLogger.getInstance().d3("hahah_tag", e.message)
            }
            // Each entry of the JSON object becomes a string extra of the broadcast
            hashMap?.forEach {
                // Gson reads numbers into this map as Double, so 3 arrives as the extra "3.0";
                // nested objects arrive in their toString form.
                intent.putExtra(it.key, it.value?.toString())
            }
            LocalBroadcastManager.getInstance(DriverApplication.getInstance().applicationContext).sendBroadcast(intent)
        }
    }
}
