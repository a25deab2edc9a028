/*
 * Base for custom events: report writes the level, 600 by default, into the caller's own map as
 * ft_level and forwards it to CommonMonitor.
 */
package com.didiglobal.driver.analysis.b.a.a

import com.didiglobal.driver.analysis.monitor.CommonMonitor

abstract class BaseEvent(val tag: String, private val timeout: Long = 5000L, private val level : Int = 600

) {
    protected fun report(eventKey: String,subTag: String?,eventInfo: MutableMap<String, Any?>) {
        eventInfo.put("ft_level",level)
        CommonMonitor.getInstance().reportCustomEvent(eventKey,subTag, eventInfo)
    }

}
