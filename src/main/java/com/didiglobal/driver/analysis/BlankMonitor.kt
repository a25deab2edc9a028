/*
 * Runs one blank-screen monitor per page URL through a single lazily created instance, configured
 * once from an experiment switch. When the experiment is off, startMonitor returns at once.
 * Otherwise it builds a monitor from the configured rates and strategy and stores it under the
 * URL. stopMonitor calls a() on the stored monitor and drops it. Both calls are synchronized on
 * the instance, so the URL map is only changed under that lock.
 */
package com.didiglobal.driver.analysis

import android.view.View
import com.didi.blank.monitor.a_2
import com.didi.blank.monitor.c.c
import com.didichuxing.driver.sdk.DriverApplication

class BlankMonitor private constructor() {
    companion object {
        private val lazyInstance: Lazy<BlankMonitor> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BlankMonitor()
        }
        @JvmStatic
        val instance: BlankMonitor
            get() = lazyInstance.value
    }

    private var blankList =  ArrayList<String>()
    private val monitors = HashMap<String, a_2>()

    private var enabled = false
    private lateinit var hSampleRate: String
    private lateinit var vSampleRate: String
    private lateinit var blankRate: String
    private lateinit var execStrategy: String

    init {
        val experiment = com.didichuxing.apollo.sdk.a_2.a("global_driver_blank_monitor", false)
        if (experiment != null && experiment.c()) {
            enabled = true
            val parameter = experiment.d()
            hSampleRate = parameter.a("hSampleRate", "0.1")
            vSampleRate = parameter.a("vSampleRate", "0.1")
            blankRate = parameter.a("blankRate", "0.95")
            execStrategy = parameter.a("execStrategy", "2,1,3")
            // A comma-separated list such as "a,b" adds entries "a" and "b"; an empty value adds
            // nothing.
            val list = parameter.a("blank_list", "")
            if (!list.isNullOrEmpty()) {
                blankList.addAll(list.split(","))
            }

        }
    }

    /**
     * 开启页面白屏监测
     *
     * @param url 页面标识
     * @param view 监测视图
     */
    @Synchronized
    fun startMonitor(url: String, view: View) {
        // The enabled check must come first because the lateinit rate and strategy fields are only
        // assigned when the experiment is on.
        if (!enabled || isFiltered(url)) {
            return
        }

        val monitor = a_2()
        // put returns any monitor already stored for this URL, and a() is called on it, so the map
        // keeps only the newest one.
        monitors.put(url, monitor)?.a()

        monitor.a(
            DriverApplication.getInstance(),
            com.didi.blank.monitor.b.a_2.a_3()
                .a(c.a(execStrategy))
                .b(hSampleRate.toDouble())
                .c(vSampleRate.toDouble())
                .a(blankRate.toDouble())
                .a()
        )
            .a(url, view, BlankResultCallback(url))
    }

    @Synchronized
    fun stopMonitor(url: String) {
        // A URL with no stored monitor is ignored.
        monitors[url]?.let {
            it.a()
            monitors.remove(url)
        }
    }

    private fun isFiltered(url: String): Boolean {
        for (name in blankList) {
            if (url.contains(name)) {
                return true
            }
        }

        return false
    }
}
