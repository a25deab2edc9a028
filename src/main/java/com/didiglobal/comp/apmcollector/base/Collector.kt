package com.didiglobal.comp.apmcollector.base

/** One metric of the status loop: fills the round's attributes; a shorter next interval, or null. */
internal interface Collector {
    fun collect(attr: HashMap<String, Any>): Long?
}
