/*
 * Runs a fixed list of hook checkers, here only a TaskDisplayAreaConsumer, and reports failures.
 * shouldHook asks whether any checker is active, and tryConsume asks whether any checker claims a
 * crash stack.
 */
package com.didiglobal.driver.core.support.util.hook.check

import android.util.Log
import com.didichuxing.omega.sdk.init.OmegaSDK

class ErrorConsumerChain {

    private val consumers = arrayListOf<HookChecker>(
            TaskDisplayAreaConsumer()
    )

    fun shouldHook(): Boolean {
        try {
            consumers.forEach { consumer ->
                if (consumer.isHooked()) {
                    // This returns from shouldHook itself, so checking stops at the first checker
                    // that answers true.
                    return true
                }
            }
        } catch (e: Exception) {
            // Any exception from a checker is reported and turns the answer into false.
            Reporter.report("showHookMHandler", e.toString())
        }
        return false
    }

    fun tryConsume(stack: String?): Boolean {
        try {
            consumers.forEach { consumer ->
                if (consumer.isHookedBy(stack)) {
                    return true
                }
            }
        } catch (e: Exception) {
            Reporter.report("tryConsumeError", e.toString())
        }
        return false
    }

    companion object Reporter {

        /**
         * Logs the step with a step and info map, then sends that same map as a tracked event.
         */
        fun report(step: String, info: String) {
            val params = hashMapOf(
                    "step" to step,
                    "info" to info
            )
            Log.i("ErrorConsumerChain", "$step $params")
            OmegaSDK.trackEvent("tech_driver_apm_crash_taskdisplayarea", params)
        }
    }
}
