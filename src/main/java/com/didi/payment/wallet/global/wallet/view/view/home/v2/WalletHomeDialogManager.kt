/*
 * Keeps a per-type record of pop-up shows as a JSON map of type to PopUpCacheModel, stored through
 * WalletSPUtils. refreshDiskPopUpCache records a show: it marks the type-plus-popUpId key in
 * memory, then updates or creates the stored entry. obtainDiskPopUpCache reads the stored map and
 * zeroes showTimes for entries whose period has elapsed since firstShowTime. It also fills
 * hasShown from memory, then writes the map back and returns it. All dates are day-precision
 * strings in yyyy-MM-dd form.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2

import android.content.Context
import com.didi.payment.base.utils.ktx.GsonKtx
import com.didi.payment.wallet.global.model.resp.WalletPopUpWindowResp
import com.didi.payment.wallet.global.utils.WalletSPUtils
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

object WalletHomeDialogManager {

    /**
     * This map lives in memory only, so hasShown reflects shows recorded in the current process.
     * Keys join the type with popUpId, so type 2 with id a1 gives "2a1", and a null id gives
     * "2null".
     */
    private val showCount = HashMap<String, Boolean>()

    fun refreshDiskPopUpCache(context: Context?, data: WalletPopUpWindowResp.Data?) {
        if (context == null || data == null) {
            return
        }
        showCount[data.type.toString() + data.extraInfo?.popUpId] = true
        // The stored map is read through obtainDiskPopUpCache, so expired counters are zeroed
        // before this show is counted. Empty or unparseable JSON leads to the run branch, which
        // overwrites storage with a map holding only this type.
        val hashMap = try {
            GsonKtx.gson.fromJson<MutableMap<String, PopUpCacheModel>?>(
                obtainDiskPopUpCache(context),
                object : TypeToken<MutableMap<String, PopUpCacheModel>>() {}.type
            )
        } catch (e: Exception) {
            null
        }
        hashMap?.let {
            val popUpCacheModel = hashMap[data.type.toString()]
            if (popUpCacheModel != null) {
                // The same id keeps counting, while a different id restarts at 1. For example, a
                // stored entry with id a and 2 shows becomes 3 on another show of a, but becomes 1
                // on a show of b. popUpPeriod keeps the value stored when the entry was created.
                popUpCacheModel.showTimes = if (popUpCacheModel.popUpId == data.extraInfo?.popUpId) popUpCacheModel.showTimes + 1 else 1
                popUpCacheModel.popUpId = data.extraInfo?.popUpId
                // firstShowTime resets whenever the count becomes 1. This includes after
                // obtainDiskPopUpCache zeroed an expired entry, so a new period starts at the next
                // show.
                popUpCacheModel.firstShowTime = if (popUpCacheModel.showTimes == 1) getCurDate() else popUpCacheModel.firstShowTime
            } else {
                hashMap[data.type.toString()] = PopUpCacheModel(1, data.extraInfo?.popUpId, firstShowTime = getCurDate(), popUpPeriod = data.extraInfo?.popUpPeriod)
            }
            WalletSPUtils.setHomeDialogShowStatus(context, GsonKtx.toJson(hashMap))
        }?:run {
            val newMap = LinkedHashMap<String, PopUpCacheModel>()
            newMap[data.type.toString()] = PopUpCacheModel(1, data.extraInfo?.popUpId, firstShowTime = getCurDate(), popUpPeriod = data.extraInfo?.popUpPeriod)
            WalletSPUtils.setHomeDialogShowStatus(context, GsonKtx.toJson(newMap))
        }
    }

    fun obtainDiskPopUpCache(context: Context): String {
        val popString = WalletSPUtils.getHomeDialogShowStatus(context)
        // An empty stored string is returned unchanged. A parse failure or null result returns an
        // empty string and leaves storage untouched.
        if (popString.isEmpty()) return popString
        val hashMap = try {
            GsonKtx.gson.fromJson<MutableMap<String, PopUpCacheModel>?>(
                popString,
                object : TypeToken<MutableMap<String, PopUpCacheModel>>() {}.type
            )
        } catch (e: Exception) {
            null
        } ?: return ""
        hashMap.forEach {
            val shouldClearShowCount = shouldClearShowCount(it.value.firstShowTime, it.value.popUpPeriod)
            // Zeroing leaves firstShowTime alone. The entry stays at 0 until the next refresh sets
            // it to 1 and restarts the date.
            it.value.showTimes = if (shouldClearShowCount) 0 else it.value.showTimes
            it.value.hasShown = (showCount[it.key + it.value.popUpId]) ?: false
        }
        // The adjusted map is persisted and returned as the same JSON, so callers see the zeroed
        // counts and the hasShown flags.
        WalletSPUtils.setHomeDialogShowStatus(context, GsonKtx.toJson(hashMap))
        return GsonKtx.toJson(hashMap)
    }

    /**
     * 根据首次展示时间和周期，计算下次可弹出弹窗的日期
     */
    private fun getDialogShowNextTime(curTime: String?, period: Int?): String {
        // A null or zero period returns an empty string, meaning there is no next date.
        if (period == null || period == 0) return ""
        val personFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return try {
            val curDate = personFormat.parse(curTime) ?: return ""
            val calendar = Calendar.getInstance()
            calendar.time = curDate
            // Adds period days through Calendar, so month and year boundaries roll over correctly.
            // A null or malformed curTime throws inside the try and yields an empty string.
            calendar.add(Calendar.DATE, period)
            personFormat.format(calendar.time)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Returns today's date in the device's default time zone, formatted as yyyy-MM-dd.
     */
    private fun getCurDate(): String {
        val personFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val curDate = Date()
        val calendar = Calendar.getInstance()
        calendar.time = curDate
        return personFormat.format(calendar.time)
    }

    private fun shouldClearShowCount(curTime: String?, period: Int?): Boolean {
        // A null or zero period means the counter is never cleared. Otherwise it clears once today
        // is on or after firstShowTime plus the period; with a period of 7, that is the seventh
        // day after the first show.
        if (period == null || period == 0) return false
        return try {
            val pattern = "yyyy-MM-dd"
            val formatter = SimpleDateFormat(pattern, Locale.getDefault())
            // If firstShowTime is missing or malformed, the next date comes back empty and parsing
            // it throws. The catch then returns false, so the count is kept.
            val nextDate = formatter.parse(getDialogShowNextTime(curTime, period))
            val curDate = formatter.parse(getCurDate())
            (nextDate?.compareTo(curDate))!! <= 0
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

}
