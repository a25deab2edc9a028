/*
 * Builds a log entry map where tag and ft_level are always present and sub_tag only when not
 * blank.
 */
package com.didiglobal.driver.analysis.monitor

import com.didiglobal.driver.util.TextUtil

/**
 * @desc 日志构造类
 */
class LogBuilder @JvmOverloads constructor(private val tag: String,
                 var sub_tag:String? = null,
                 var extra_params: ExtraParams2? = null,
                 var ft_level : Int = 600  )
{
    fun toMap(): Map<String, Any?> {
        val logMap = HashMap<String, Any?>()
        logMap["tag"] = tag
        logMap["ft_level"] = ft_level
        if (TextUtil.isNotBlank(sub_tag)){
            logMap["sub_tag"] = sub_tag
        }
        // Extra entries are merged last, adding key1 to key5 when present.
        extra_params?.let { logMap.putAll(it.toMap()) }
        return logMap
    }
}
