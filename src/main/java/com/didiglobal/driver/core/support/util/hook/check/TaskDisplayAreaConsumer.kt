/*
 * Reads a remote toggle once per instance to decide whether this device needs the crash hook. It
 * then claims crash stacks from TaskDisplayArea.getDisplayId() that occur while the app is paused.
 * isHooked must run first, because it sets killOnBackground, which isHookedBy reads and which
 * otherwise stays false.
 */
package com.didiglobal.driver.core.support.util.hook.check

import android.os.Build
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didiglobal.driver.common.ActivityStackManager
import com.didiglobal.driver.core.support.util.hook.check.ErrorConsumerChain.Reporter

class TaskDisplayAreaConsumer : HookChecker {

    private val apolloConfigKey = "global_driver_apm_crash_TaskDisplayArea"

    /**
     * This flag is set even when the toggle is off, so the config is read once and a later change
     * is not seen by this instance.
     */
    private var apolloChecked = false
    private var hookEnabled = false
    private var killOnBackground = false

    override fun isHooked(): Boolean {
        if (!apolloChecked) {
            val toggle = ApolloSdk.getToggle(apolloConfigKey)
            if (toggle.isEnabled()) {
                // Entries are the SDK level followed directly by the brand or model. For example,
                // SDK 30 with brand Foo gives 30Foo, matched against the device param split on |.
                val brandKey = "${Build.VERSION.SDK_INT}${Build.BRAND}"
                val modelKey = "${Build.VERSION.SDK_INT}${Build.MODEL}"
                val experiment = toggle.getExperiment()
                val attrDevices: String = experiment.getParam("device", "") as String
                val kill = experiment.getParam("kill", 0)
                for (it in attrDevices.split("|")) {
                    if (brandKey == it || modelKey == it) {
                        Reporter.report("shouldHookMHandler", "cur:$brandKey $modelKey match:$attrDevices kill:$kill")
                        hookEnabled = true
                        // Only a kill param equal to 1 enables killing the process.
                        killOnBackground = (kill != null && kill == 1)
                        break
                    }
                }
            }
            apolloChecked = true
        }
        return hookEnabled
    }

    override fun isHookedBy(stack: String?): Boolean {
        if (stack == null) return false
        // 只处理 TaskDisplayArea.getDisplayId() 引发的异常
        if (!stack.contains("TaskDisplayArea.getDisplayId()", true)) {
            return false
        }

        val paused = ActivityStackManager.getInstance().isPaused()
        Reporter.report("appBackground", paused.toString())
        // A matching crash while in the foreground is not claimed, and the method returns false.
        if (paused) {
            if (killOnBackground) {
                android.os.Process.killProcess(android.os.Process.myPid())
                System.exit(0)
            }
            return true
        }
        return false
    }
}
