/*
 * Records wall-clock timestamps for each startup phase into one current StartupTracker session and
 * reports them when the run ends. onApplicationAttachStart creates a fresh session. Every other
 * hook writes into it through currentSession, which logs an error and yields null when no session
 * exists, so hooks called before attach start or after finishSession are skipped. finishSession
 * reports the session and clears it, so the next attach start begins a new run.
 */
package com.didiglobal.performance.startup

import com.didiglobal.performance.startup.log.StartupLog

/**
 * ================================================
 *
 * 启动时长监测工具
 *
 * ================================================
 */
object StartupTracker2 {
    /** The tracker, as the Java callers name it. */
    @JvmField
    val instance = this

    /**
     * Null before onApplicationAttachStart and after finishSession; the stage hooks only write
     * into this object while it is set.
     */
    private var session: StartupTracker? = null

    private fun currentSession(): StartupTracker? {
        if (session == null) {
            StartupLog.error("Startup session is null! Call the method onApplicationAttachStart() first!")
        }
        return session
    }

    fun setLogEnabled(enabled: Boolean) {
        StartupLog.setEnabled(enabled)
    }

    fun addListener(listener: StartupListener) {
        currentSession()?.let {
            it.setListener(listener)
        }
    }

    /**
     * Replaces any unfinished session without reporting it, so a second call discards the earlier
     * timestamps.
     */
    fun onApplicationAttachStart() {
        session = StartupTracker()
        currentSession()?.appStage?.appStart = System.currentTimeMillis()
        StartupLog.debug("onApplicationAttachStart")
    }

    fun onApplicationAttachEnd() {
        currentSession()?.appStage?.appCreateEnd = System.currentTimeMillis()
        StartupLog.debug("onApplicationAttachEnd")
    }

    fun onApplicationCreateStart() {
        currentSession()?.appStage?.setMainPageCreateStart(System.currentTimeMillis())
        StartupLog.debug("onApplicationCreateStart")
    }

    fun onApplicationCreateEnd() {
        currentSession()?.appStage?.mainPageCreateEnd = System.currentTimeMillis()
        StartupLog.debug("onApplicationCreateEnd")
    }

    fun onSplashStart() {
        currentSession()?.splashStage?.startTime = System.currentTimeMillis()
        StartupLog.debug("onSplashStart")
    }

    fun onSplashEnd() {
        currentSession()?.splashStage?.endTime = System.currentTimeMillis()
        StartupLog.debug("onSplashEnd")
    }

    fun onMainActivityCreate() {
        currentSession()?.mainPageStage?.mainPageStart = System.currentTimeMillis()
        StartupLog.debug("onMainActivityCreate")
    }

    fun onMainActivityWindowFocusChanged() {
        currentSession()?.mainPageStage?.mainPageEnd = System.currentTimeMillis()
        StartupLog.debug("onMainActivityWindowFocusChanged")
    }

    fun onInitDataLoadStart() {
        currentSession()?.mainDataStage?.startTime = System.currentTimeMillis()
        StartupLog.debug("onInitDataLoadStart")
    }

    /**
     * The end time is written before finishing, so the report includes it when finishSession is
     * true.
     */
    fun onInitDataLoadEnd(finishSession: Boolean) {
        currentSession()?.mainDataStage?.endTime = System.currentTimeMillis()
        StartupLog.debug("onInitDataLoadEnd")
        if (finishSession) {
            finishSession()
        }
    }

    /**
     * report runs only if a session exists, but the session is cleared either way, so a repeated
     * call only logs the null-session error.
     */
    fun finishSession() {
        currentSession()?.report()
        session = null
        StartupLog.debug("onSessionFinish")
    }
}
