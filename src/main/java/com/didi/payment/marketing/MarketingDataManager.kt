/*
 * Finds marketing entries by resource code inside a list of marketing data. Both public lookups
 * build one code-to-entry map with getMarketingDataMap and then read from it. Only the first
 * element whose type is RESOURCE feeds that map, and any other element is ignored.
 */
package com.didi.payment.marketing

import com.didi.payment.marketing.model.MarketingData
import com.didi.payment.marketing.model.MarketingInfo

object MarketingDataManager {

    private const val TYPE_RESOURCE = "RESOURCE"

    fun obtainMarketingData(
        resCode: String?,
        resources: List<MarketingData>?
    ): MarketingInfo? {
        // A null or empty code or resource list short-circuits to null before any map is built.
        if (resCode.isNullOrEmpty()) {
            return null
        }
        if (resources.isNullOrEmpty()) {
            return null
        }
        // Also null when no entry carries this code.
        return getMarketingDataMap(resources)?.get(resCode)
    }

    fun obtainMarketingDataList(
        resCodes: List<String>?,
        resources: List<MarketingData>?
    ): List<MarketingInfo>? {
        if (resCodes.isNullOrEmpty()) {
            return null
        }
        if (resources.isNullOrEmpty()) {
            return null
        }
        val map = getMarketingDataMap(resources)

        val marketingInfoList = arrayListOf<MarketingInfo>()
        // Codes without an entry are dropped, and the result follows the order of resCodes, so a
        // code listed twice yields the same entry twice.
        resCodes.forEach {
            val marketingInfo = map?.get(it)
            if (marketingInfo != null) {
                marketingInfoList.add(marketingInfo)
            }
        }

        // Once both inputs are non-empty the result is never null, but it may be empty.
        return marketingInfoList
    }

    private fun getMarketingDataMap(
        resources: List<MarketingData>?
    ): Map<String, MarketingInfo>? {
        if (resources.isNullOrEmpty()) {
            return null
        }

        // An insertion-ordered map, so iteration follows the order of result.
        val map = linkedMapOf<String, MarketingInfo>()
        for (resource in resources) {
            if (resource.type != TYPE_RESOURCE) {
                continue
            }
            val result = resource.result

            if (result != null) {
                for (marketingInfo in result) {
                    val resCode = marketingInfo.resCode
                    if (!resCode.isNullOrEmpty()) {
                        // A later entry with the same resCode overwrites the earlier one, and
                        // entries with no code are skipped.
                        map[resCode] = marketingInfo
                    }
                }
            }

            // The loop stops at the first RESOURCE element even when its result is null, which
            // leaves the map empty.
            break
        }

        return map
    }
}
