/*
 * Carries up to five optional string values and turns them into a map holding only the keys whose
 * values pass a not-blank check.
 */
package com.didiglobal.driver.analysis.monitor

import com.didiglobal.driver.util.TextUtil

class ExtraParams2 @JvmOverloads constructor(private var key1: String? = null,
                   private var key2: String? = null,
                   private var  key3: String? = null,
                   private var  key4: String? = null,
                   private var  key5: String? = null)
{
    /**
     * Each key is added only when TextUtil.isNotBlank accepts its value, so the result may be an
     * empty map; key names are fixed as key1 to key5.
     */
    fun toMap(): Map<String, Any?> {
        val extraParamsMap = HashMap<String, Any?>()
        if (TextUtil.isNotBlank(key1)){
            extraParamsMap["key1"] = key1
        }
        if (TextUtil.isNotBlank(key2)){
            extraParamsMap["key2"] = key2
        }
        if (TextUtil.isNotBlank(key3)){
            extraParamsMap["key3"] = key3
        }
        if (TextUtil.isNotBlank(key4)){
            extraParamsMap["key4"] = key4
        }
        if (TextUtil.isNotBlank(key5)){
            extraParamsMap["key5"] = key5
        }
        return extraParamsMap
    }
}
