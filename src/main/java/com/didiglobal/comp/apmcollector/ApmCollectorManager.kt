/*
 * Starts and stops the APM collectors for the process through one shared instance. init stores the
 * context and switches, then hands a single task to the shared task executor. That task builds the
 * status configuration from an ApolloSdk toggle and schedules a CollectorSet start, then schedules
 * Patrons initialisation if another toggle allows it. release shuts down the shared executors and
 * clears the stored configuration, and init calls it first whenever it has run before. Because the
 * work after init is asynchronous, sessionId, handler and the collectors are set later on executor
 * threads.
 */
package com.didiglobal.comp.apmcollector

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.android.patronus.Patrons
import com.didiglobal.comp.apmcollector.log.ApmLogger
import com.didiglobal.comp.apmcollector.model.ApmSwitches
import com.didichuxing.apollo.sdk.ApolloSdk
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * 整个收集器的 初始化 生命周期控制 配置获取等
 */
internal class ApmCollectorManager {

    companion object {
        private val INSTANCE = ApmCollectorManager()
        val instance: ApmCollectorManager
            get() = INSTANCE
    }

    /**
     * Non-null between init and release; init uses it to detect a previous run.
     */
    var config: ApmSwitches? = null
        private set
    private var statusConfig: ApmConfig? = null
    /**
     * Empty until the status loop starts; after that, a 32-character UUID without hyphens.
     */
    var sessionId: String = ""
        private set
    var startTime: Long = 0
        private set
    var handler: Handler? = null
        private set

    private var listener: CollectorSet? = null

    var appContext: Context? = null
        private set

    val context: Context?
        get() {
            return appContext
        }

    fun init(context: Context, config: ApmSwitches) {

        // Releasing first replaces the executors, so the task below goes to a fresh pool rather
        // than a shut-down one that would discard it.
        if (this.config != null) {
            release()
        }

        this.appContext = context
        this.config = config
        this.startTime = System.currentTimeMillis()

        val statusEnable = config.tenSecMemLeak
        // Each step has its own catch, so a failure while building the status loop still lets
        // Patrons start.
        val task = Runnable {
            try {
                startStatusLoop(statusEnable)
            } catch (ex: Exception) {
                ApmLogger.logInfo("ApmCollectorManager - async start : $ex")
            }
            try {
                startPatrons()
            } catch (ex: Exception) {
                ApmLogger.logInfo("ApmCollectorManager - patrons start : $ex")
            }
        }
        ApmExecutors.instance.taskExecutor.submit(task)


    }

    private fun startStatusLoop(statusEnable: Boolean) {
        // Created here on the task thread but bound to the main looper.
        handler = Handler(Looper.getMainLooper())
        // Falls back to an empty string if UUID generation throws.
        sessionId = try {
            UUID.randomUUID().toString().replace("-", "")
        } catch (ex: java.lang.Exception) {
            ""
        }

        val statusConfig = buildStatusConfig(statusEnable)
        this.statusConfig = statusConfig

        val task = Runnable {
            listener = CollectorSet()
            listener?.run { this.start(statusConfig) }
        }
        // A negative startDelay from the toggle is clamped to 0, so the collectors start at once.
        val startDelay = max(0L, statusConfig.startDelay)
        ApmExecutors.instance.scheduler.schedule(task, startDelay, TimeUnit.MILLISECONDS)
    }

    private fun startPatrons() {
        // Returns if release cleared the context before this task ran.
        val ctx = appContext ?: return
        //初始化于子线程
        val toggle = ApolloSdk.getToggle("gd_apm_patrons_config")
        if (!toggle.allow()) {
            return
        }
        val patronJson = toggle.getExperiment()
        // Patrons stays off unless the experiment sets enable to exactly 1.
        val enable = patronJson.getParam("enable", 0) == 1

        if (!enable) {
            return
        }

        val checkPeriod = patronJson.getParam("loop", 60)
        val shrinkThreshold = patronJson.getParam("threshold", 0.7) // 70%
        val patronMinHeap = patronJson.getParam("min", 0.7) // 70%
        val compacteStep = patronJson.getParam("step", 125)

        val config = Patrons.PatronsConfig().apply {
            periodOfCheck = checkPeriod
            periodOfShrink = shrinkThreshold.toFloat()
            // The heap limit in MB is doubled and scaled by min: a 256 MB maxMemory with min 0.7
            // gives 256 * 2 * 0.7 = 358.4, truncated to 358.
            lowerLimit = ((Runtime.getRuntime().maxMemory() / (1024 * 1024) * 2 * patronMinHeap).toInt())
            shrinkStep = compacteStep.toLong()
        }

        val initRunnable = PatronsInitTask(ctx, config)
        // The default delay is 300 seconds.
        val delay = patronJson.getParam("delay", 10 * 30)
        ApmExecutors.instance.scheduler.schedule(initRunnable, delay.toLong(), TimeUnit.SECONDS)
    }

    /**
     * This stops both shared executors, which fresh ones replace, and clears config and context.
     * sessionId, startTime and handler keep their old values.
     */
    fun release() {
        ApmExecutors.instance.stop()
        config = null
        statusConfig = null
        appContext = null
    }

    private fun buildStatusConfig(tenSecMemLeak: Boolean): ApmConfig {

        val toggle = ApolloSdk.getToggle("gd_apm_system_status_collect")
        val statusConfigJson = toggle.getExperiment()
        val enable = statusConfigJson.getParam("enable", 0) == 1
        val mapLoop = statusConfigJson.getParam("mapLoop", 0) == 1
        val maxMc = statusConfigJson.getParam("maxMc", -1)
        val rMcGap = statusConfigJson.getParam("rMcGap", -1)
        // With tenSecMemLeak on, these fixed values are returned and the toggle values read above
        // are not used.
        if (tenSecMemLeak) {
            return ApmConfig(
                loop = 20 * 1000,
                threshold = 900,
                dataThreshold = 40 * 1000,
                tds = 500,
                flush = 60 * 60 * 1000,
                flatFlush = 5 * 60 * 1000,
                heapWaringMemThreshold = 0.25,
                dumpMemThresholdRate = 0.25,
                pssWarningK = 0.8,
                enable = true,
                enableMapsLoop = true,
                max_10s_mc = 50 * 1000,
                ten_s_mc_report_delay = 3 * 60 * 1000,
                startDelay = 0,
                maxVmSize = 2600)
        }
        val loopTime = statusConfigJson.getParam("loop", 40 * 1000).toLong()
        val fdThreshold = statusConfigJson.getParam("fd", 900)
        val tdsThreshold = statusConfigJson.getParam("tds", 600)
        val dataThreshold = statusConfigJson.getParam("map", 40 * 1000)
        // upload and warn are minutes converted to milliseconds: 5 gives 300000, and zero or a
        // negative value gives -1.
        val flush = statusConfigJson.getParam("upload", -1).let { if (it > 0) (it * 60 * 1000).toLong() else -1L } /// 默认关闭
        val flushFlat = statusConfigJson.getParam("warn", -1).let { if (it > 0) (it * 60 * 1000).toLong() else -1L }
        val heapWaringMemThreshold = statusConfigJson.getParam("rssP", -1.0) // 默认关闭
        val dumpMemThresholdRate = statusConfigJson.getParam("memP", -1.0) // 默认关闭
        val pssWarningK = statusConfigJson.getParam("javap", -1.0) // 默认关闭
        // Defaults to 20 seconds before the collectors start.
        val startDelay = statusConfigJson.getParam("startDelay", 20 * 1000)
        val maxVmSize = statusConfigJson.getParam("maxVmSize", -1)

        return ApmConfig(
            loop = loopTime,
            threshold = fdThreshold,
            dataThreshold = dataThreshold,
            tds = tdsThreshold,
            flush = flush,
            flatFlush = flushFlat,
            heapWaringMemThreshold = heapWaringMemThreshold,
            dumpMemThresholdRate = dumpMemThresholdRate,
            pssWarningK = pssWarningK,
            enable = enable,
            enableMapsLoop = mapLoop,
            max_10s_mc = maxMc,
            ten_s_mc_report_delay = rMcGap,
            startDelay = startDelay.toLong(),
            maxVmSize = maxVmSize
        )
    }

    private class PatronsInitTask(
        private val context: Context,
        private val config: Patrons.PatronsConfig
    ) : Runnable {

        override fun run() {
            // The report is sent only when Patrons.init returns 0.
            if (Patrons.init(context, config) == 0) {
                ApmLogger.report("tech_gd_apm_sys_params_detail", HashMap<String, Any>().also {
                    it["type"] = "initPatrons"
                })
            }
        }
    }


}
