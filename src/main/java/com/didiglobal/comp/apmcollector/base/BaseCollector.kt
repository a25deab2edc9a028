/*
 * Base for collectors that own either an IntervalUploader or a WarnThrottle, chosen by the
 * constructor used. upload and warn do nothing for whichever part was not supplied.
 */
package com.didiglobal.comp.apmcollector.base

import com.didiglobal.comp.apmcollector.log.ApmLogger

internal abstract class BaseCollector : Collector {

    private var uploader: IntervalUploader? = null
    private var throttle: WarnThrottle? = null

    constructor()

    constructor(uploader: IntervalUploader) {
        this.uploader = uploader
    }

    constructor(throttle: WarnThrottle) {
        this.throttle = throttle
    }

    protected fun upload() {
        uploader?.upload()
    }

    /**
     * Always logs, then forwards to the throttle if one was given.
     */
    protected fun warn(warnType: String) {
        ApmLogger.logInfo("warning : $warnType over threshold")
        throttle?.warn(warnType)
    }

}
