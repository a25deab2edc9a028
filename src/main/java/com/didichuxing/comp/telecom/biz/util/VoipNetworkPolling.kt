/*
 * Runs repeated network quality probes during a VoIP call. It uses DrtcSDK for the probes, logs
 * each result against the call id and passes it to the SDK listener. An Apollo toggle switches the
 * probing on and sets the period, packet count and probe limit. startDetection begins a run and
 * resets state for a new call id. runDetection probes once and, while the app is in the
 * foreground, posts itself again on TaskScheduler. A process lifecycle observer pauses the pending
 * task on stop and resumes it on start, using nextDetectTime so the period is kept across the gap.
 * All state lives in one process-wide instance.
 */
package com.didichuxing.comp.telecom.biz.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.comp.telecom.biz.voip.VoipSdkFacade
import com.didichuxing.comp.telecom.core.TaskScheduler
import com.didichuxing.comp.telecom.core.TelecomSdk
import com.didichuxing.comp.telecom.core.request.VoipRequestReporter
import com.didichuxing.comp.telecom.core.voip.VoipCallModel
import com.didichuxing.mlcp.drtc.enums.NetworkQosLevel
import com.didichuxing.mlcp.drtc.interfaces.DetectCallback
import com.didichuxing.mlcp.drtc.sdk.DrtcSDK
import com.google.gson.JsonObject

/**
 * Major: 网络质量探测
 */

internal class VoipNetworkPolling private constructor() {

    companion object {

        fun getInstance() = InstanceHolder.detector
    }

    private object InstanceHolder {
        val detector = VoipNetworkPolling()
    }

    /**
     * Mirrors whether the process is visible. Tasks are scheduled only while it is true.
     */
    private var foreground: Boolean = false
    private var lifecycleObserver: LifecycleObserver? = null
    private var maxDetectCount: Int = 5
    private var pollCount: Int = 0
    /**
     * -1 means stopped, 0 means reset and not yet probed, and a positive value is the wall-clock
     * time due for the next probe.
     */
    private var nextDetectTime: Long = -1
    /**
     * The one delayed Runnable in flight. It is kept so it can be removed on pause, reset or stop.
     */
    private var pendingTask: Runnable? = null
    private var callId: String? = null

    /**
     * Removes any earlier observer first so that only one observer drives resume and pause.
     */
    private fun registerLifecycleObserver() {
        lifecycleObserver?.let { observer ->
            ProcessLifecycleOwner.get()?.lifecycle?.removeObserver(observer)
        }
        val observer = object : DefaultLifecycleObserver {

            override fun onStart(owner: LifecycleOwner) {
                foreground = true
                resumeDetection(callId)
            }

            override fun onStop(owner: LifecycleOwner) {
                foreground = false
                pauseDetection()
            }

        }
        ProcessLifecycleOwner.get()?.lifecycle?.addObserver(observer)
        lifecycleObserver = observer
    }

    /**
     * With isNewTask it first clears all state. It then probes once and posts the next run if the
     * app is in the foreground.
     */
    private fun runDetection(isNewTask: Boolean, callId: String?) {
        val apolloSwitch = ApolloSdk.getToggle(
            "global_voip_net_detect_polling",
            false
        )
        // A missing or closed toggle stops everything, including a run already in progress.
        if (apolloSwitch?.allow() != true) {
            stopDetection()
            return
        }

        if (isNewTask) {
            resetPolling()
        }

        maxDetectCount = apolloSwitch.getExperiment()?.getParam("detection_max_num", 5) ?: 5
        // Here nextDetectTime is 0 after a reset or a future time. A value of -1 only occurs once
        // stopDetection has run.
        if (pollCount > maxDetectCount || nextDetectTime < 0) {
            stopDetection()
            return
        }

        pollCount++

        val s = (apolloSwitch.getExperiment()?.getParam(
            "period",
            60 * 3
        ) ?: 60 * 3).coerceAtLeast(1)
        // For example, the default period of 180 s gives 180000 ms. Values below 1 s are raised to
        // 1 s.
        val delayMillis = s * 1000L
        nextDetectTime = System.currentTimeMillis() + delayMillis

        val packets = (apolloSwitch.getExperiment()?.getParam(
            "detection_packet",
            1
        ) ?: 1).coerceAtLeast(1)
        DrtcSDK.NetworkPreDetect().start(object : DetectCallback {

            override fun onDetectResult(maxQosLevel: NetworkQosLevel?) {
                // Drops results that arrive after stopDetection has set the time to -1.
                if (nextDetectTime <= 0) return

                TaskScheduler.getInstance()?.post {
                    // The level's ordinal is sent as a string, or an empty string if the SDK gave
                    // no level.
                    val quality = maxQosLevel?.ordinal?.toString() ?: ""
                    val report = JsonObject()
                    report.addProperty("network_quality", quality)
                    val body = report.toString()

                    val model = VoipCallModel()
                    model.callId = callId
                    VoipRequestReporter.reportCallSessionLog(
                        "network_quality",
                        model,
                        null,
                        body
                    )

                    TelecomSdk.getInstance()?.config?.listener?.onError(
                        "Polling",
                        callId,
                        quality
                    )
                }
            }
        }, packets)

        // With a limit of 5, the run that lifts pollCount to 6 starts a probe and then stops here
        // without posting another run.
        if (pollCount > maxDetectCount || nextDetectTime < 0) {
            stopDetection()
            return
        }

        if (foreground) {
            scheduleTask(callId, delayMillis)
        }
        // Registering after scheduling matters: adding the observer to a started process calls
        // onStart at once, and resumeDetection then sees pendingTask is set and posts nothing
        // more.
        if (isNewTask) {
            registerLifecycleObserver()
        }
    }

    private fun pauseDetection() {
        pendingTask?.let {
            TaskScheduler.getInstance()?.removeTask(it)
            pendingTask = null
        }
    }

    private fun scheduleTask(callId: String?, delayMillis: Long) {
        TaskScheduler.getInstance()?.removeTask(pendingTask)
        val task = Runnable {
            // Cleared before the run so that resumeDetection can tell that no task is pending.
            pendingTask = null
            if (foreground) {
                runDetection(false, callId)
            }
        }
        pendingTask = task
        TaskScheduler.getInstance()?.postDelay(task, delayMillis)
    }

    /**
     * Called on process start. It posts a task only for the time left of the current period, or
     * probes at once if that time has passed.
     */
    private fun resumeDetection(callId: String?) {
        if (nextDetectTime <= 0) {
            stopDetection()
            return
        }

        if (pollCount > maxDetectCount) {
            stopDetection()
            return
        }

        if (pendingTask == null) {
            // For example, if the period ends at t=1000 and the app returns at t=400, the task is
            // posted with a 600 ms delay.
            val delay = nextDetectTime - System.currentTimeMillis()
            if (delay > 0) {
                scheduleTask(callId, delay)
            } else {
                runDetection(false, callId)
            }
        }
    }

    private fun resetPolling() {
        nextDetectTime = 0
        pollCount = 0
        // The state is checked for RESUMED here, while the observer flips the flag on start and
        // stop.
        foreground =
            ProcessLifecycleOwner.get().lifecycle.currentState == Lifecycle.State.RESUMED
        pendingTask?.let {
            TaskScheduler.getInstance()?.removeTask(it)
            pendingTask = null
        }
        lifecycleObserver?.let { observer ->
            ProcessLifecycleOwner.get()?.lifecycle?.removeObserver(observer)
            lifecycleObserver = null
        }
        DrtcSDK.NetworkPreDetect().stop()
    }

    /**
     * Clearing callId lets a later startDetection with the same id begin a new run.
     */
    fun stopDetection() {
        nextDetectTime = -1
        callId = null
        pendingTask?.let {
            TaskScheduler.getInstance()?.removeTask(it)
            pendingTask = null
        }
        lifecycleObserver?.let { observer ->
            ProcessLifecycleOwner.get()?.lifecycle?.removeObserver(observer)
            lifecycleObserver = null
        }
        // The DrtcSDK stop is only called once the VoIP SDK has been set up.
        if (VoipSdkFacade.isInited()) {
            DrtcSDK.NetworkPreDetect().stop()
        }
    }

    fun startDetection(callId: String?) {
        if (callId.isNullOrEmpty()) return
        // Repeated calls for the call already being probed are ignored, so they don't reset the
        // count.
        if (callId == this.callId) return
        this.callId = callId
        runDetection(true, callId)
    }

}
