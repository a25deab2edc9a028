/*
 * Runs a scene's element checkers on a coroutine at a fixed interval and reports the names of
 * failing elements through OmegaTracker. start and resume launch the loop, and pause cancels it.
 * leave stops the loop, sends one summary report with the time elapsed since the first start, and
 * resets the timer and the counter. Interval reports and the summary use different keys from
 * SceneElementSwitchMap. A report is dropped when its key is missing or when no checker returned a
 * name.
 */
package com.didi.map.global.component.driveromega.element.looper

import android.os.SystemClock
import com.didi.common.map.util.DLog
import com.didi.map.global.component.scene.tracker.SceneTracker
import com.didi.map.global.component.driveromega.OmegaTracker
import com.didi.map.global.component.driveromega.element.checker.ElementChecker
import com.didi.map.global.component.driveromega.element.model.SceneElementSwitchMap
import com.didi.map.global.component.driveromega.element.model.SceneType
import com.didi.map.sdk.maprouter.driver.DriverInfoManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CheckLooper(
    private val sceneType: SceneType,
    private val scope: CoroutineScope,
    private val checkers: List<ElementChecker>,
    private val intervalMillis: Long,
    private val orderId: String?
) : SceneTracker {
    private val tag: String = "MapElementsTracker"
    private var job: Job? = null
    private var loopCount = 0

    /**
     * A value of -1 means the scene has not started. It is kept across pause and resume, so the
     * summary elapse time covers the whole scene, and only leave resets it.
     */
    private var startTimeMillis: Long = -1L

    override fun start() {
        // Repeated start calls keep the first start time instead of restarting the clock.
        if (startTimeMillis <= 0) {
            startTimeMillis = SystemClock.elapsedRealtime()
        }
        // Any running loop is cancelled first, so two loops never run side by side.
        job?.cancel()
        launchLoop()
    }

    override fun pause() {
        if (job?.isActive == true) {
            job?.cancel()
            DLog.d(tag, "pause|${sceneType}")
        }
    }

    override fun resume() {
        // A new loop is launched only when none was created or the last one was cancelled or
        // finished. A resume while a loop is running does nothing.
        if (job == null || job?.isActive != true) {
            launchLoop()
            DLog.d(tag, "resume|${sceneType}")
        }
    }

    private fun launchLoop() {
        job = scope.launch {
            while (isActive) {
                // The delay comes before the check, so the first report arrives one interval after
                // launch. Cancelling during the wait ends the loop.
                delay(intervalMillis)
                loopCount++
                DLog.d(tag, "CheckLooper|${sceneType}:$loopCount|${checkers.map { it.javaClass.simpleName }}")

                val errors = mutableListOf<String>()
                checkers.forEach { checker ->
                    try {
                        val elementName = checker.fetchName()
                        if (elementName.isNotEmpty()) {
                            errors.add(elementName)
                        }
                    } catch (e: Exception) {
                        DLog.d(tag, e.toString())
                    }
                }

                // An elapse time of -1 makes trackError leave out elapse_time. With errors ["a",
                // "b"], the value sent is "a, b".
                trackError(
                    errKey = SceneElementSwitchMap.changeSwitchKeys[sceneType] ?: "",
                    value = errors.joinToString(),
                    elapseTimeMillis = -1L // 中间上报埋点不需要携带耗时
                )
            }
        }

    }

    override fun leave() {
        DLog.d(tag, "CheckLooper|leave $sceneType")
        job?.cancel()

        // 3. 在离开（销毁）场景时，上报累计的所有结果
        val summaryErrors = mutableListOf<String>()
        // This reads name rather than fetchName, so the summary lists what each checker holds when
        // the scene is left.
        checkers.forEach { checker ->
            val elementName = checker.name
            if (elementName.isNotEmpty()) {
                summaryErrors.add(elementName)
            }
        }

        // 4. 计算总耗时
        val elapseTime: Long = if (startTimeMillis > 0) {
            SystemClock.elapsedRealtime() - startTimeMillis
        } else {
            0L // 如果start从未被调用，则耗时为0
        }

        trackError(
            errKey = SceneElementSwitchMap.switchKeys[sceneType] ?: "",
            value = summaryErrors.joinToString(),
            elapseTimeMillis = elapseTime // 携带总耗时
        )

        // 5. 重置状态，为下一次使用做准备
        startTimeMillis = -1L
        loopCount = 0
    }

    private fun trackError(errKey: String?, value: String?, elapseTimeMillis: Long) {
        // Nothing is sent when the key lookup fell back to "" or when no checker named an element.
        if (errKey.isNullOrEmpty() || value.isNullOrEmpty()) {
            return
        }

        // driver_id and error are always present. order_id, elapse_time and timestamp are added
        // below.
        val params = mutableMapOf<String, Any>(
            "driver_id" to DriverInfoManager.getInstance().driverId,
            "error" to value
        )
        if (!orderId.isNullOrEmpty()) {
            params["order_id"] = orderId
        }
        // 只有在有效耗时时才携带该字段
        if (elapseTimeMillis >= 0) {
            params["elapse_time"] = elapseTimeMillis
        }
        params["timestamp"] = System.currentTimeMillis()

        DLog.d(tag, "doTrack|elapse_time=$elapseTimeMillis, $errKey = $value")
        OmegaTracker.track(errKey, params)
    }
}
