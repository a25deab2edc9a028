/*
 * Reads a remote toggle and its experiment parameters, and registers native hooks only when both
 * exist: a pthread stack-shrink hook and a WebView pre-allocation hook. Each hook is gated by its
 * own integer flag and skipped when is64BitAbi() is true. Hooks are queued on HookManager and then
 * committed together, so commitHooks must run after every addHook.
 */
package com.didiglobal.driver.core.util

import android.os.Build
import com.didichuxing.apollo.sdk.ApolloSdk
import com.tencent.matrix.hook.HookManager
import com.tencent.matrix.hook.memory.WVPreAllocHook
import com.tencent.matrix.hook.pthread.PthreadHook
import org.json.JSONArray

internal object HookInitHelper {
    @JvmStatic
    fun initHooks() {
        val experiment =
            ApolloSdk.getToggle("")
        if (!experiment.allow()) {
            // exp off
            return
        }
        val parameter = experiment.getExperiment() ?: return
        val threadStackShrinkFlag = parameter.getParam("", 0)
        if (isFlagOn(threadStackShrinkFlag) && !is64BitAbi()) {
            try {
                val config =
                    PthreadHook.ThreadStackShrinkConfig().setEnabled(true)
                val ignoreCreatorSoPatterns: String? = parameter.getParam("", "")
                if (!ignoreCreatorSoPatterns.isNullOrEmpty()) {
                    // The parameter must be a JSON array of strings. A malformed array or a
                    // non-string element throws and is caught below. That drops only the
                    // stack-shrink hook, while the later steps still run.
                    val jsonArray = JSONArray(ignoreCreatorSoPatterns)
                    val len = jsonArray.length()
                    if (len > 0) {
                        for (idx in 0 until len) {
                            config.addIgnoreCreatorSoPatterns(jsonArray.get(idx) as String)
                        }
                    }
                }
                HookManager.INSTANCE.addHook(PthreadHook.INSTANCE.setThreadStackShrinkConfig(config))
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
        val wvPreAllocFlag = parameter.getParam("", 0)
        if (isFlagOn(wvPreAllocFlag) && !is64BitAbi()) {
            HookManager.INSTANCE.addHook(WVPreAllocHook.INSTANCE)
        }
        try {
            HookManager.INSTANCE.commitHooks()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }


    private fun is64BitAbi(): Boolean {
        return "".equals(Build.CPU_ABI, ignoreCase = true)
                || "".equals(Build.CPU_ABI, ignoreCase = true)
                || "mips64".equals(Build.CPU_ABI, ignoreCase = true)
    }

    /**
     * Only exactly 1 turns a hook on; the default 0 and any other value leave it off.
     */
    private fun isFlagOn(flag: Int): Boolean {
        return 1 == flag
    }

}
