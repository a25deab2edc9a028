/*
 * Keeps at most one SceneTracker per SceneType. Each one is a CheckLooper built from a
 * SceneCheckConfig's checkers and run on one shared coroutine scope. addMonitoredScene replaces
 * any tracker already running for the type, leaveScene stops and drops it, and setActive pauses or
 * resumes every tracker. Each entry point does nothing unless the lazily read TrackerConfig
 * reports enabled, and a null config counts as disabled.
 */
package com.didi.map.global.component.driveromega.element

import com.didi.common.map.DidiMap2
import com.didi.common.map.util.DLog
import com.didi.map.global.component.tracker.scene.SceneTracker
import com.didi.map.global.component.driveromega.element.contract.ElementMarker
import com.didi.map.global.component.driveromega.element.contract.Provider
import com.didi.map.global.component.driveromega.element.checker.ElementChecker
import com.didi.map.global.component.driveromega.element.checker.inner.InnerChecker
import com.didi.map.global.component.driveromega.element.checker.outer.FullElementChecker
import com.didi.map.global.component.driveromega.element.checker.outer.HomePageChecker
import com.didi.map.global.component.driveromega.element.checker.outer.LightChecker
import com.didi.map.global.component.driveromega.element.checker.outer.OuterElementChecker
import com.didi.map.global.component.driveromega.element.looper.CheckLooper
import com.didi.map.global.component.driveromega.element.model.SceneType
import com.didi.map.global.component.driveromega.element.track.ElementTrackConfig
import com.didi.map.global.component.driveromega.element.track.TrackerConfig
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 地图元素跟踪类(单例)
 */
internal object ElementTracker {

    /**
     * Read and logged once, on first use, so a config change later in the process has no effect
     * here.
     */
    private val configLazy: TrackerConfig? by lazy {
        val config = ElementTrackConfig.getConfig()
        DLog.d("MapElementsTracker", "Tracker Config|enable:${config?.isEnabled() ?: false}" +
                "|count:${config?.count ?: "unknown"}" +
                "|internal:${config?.getInterval() ?: "unknown"}")
        config
    }
    private fun getConfig() = configLazy

    // 记录当前所有的Tracker
    private val sceneTrackers = mutableMapOf<SceneType, SceneTracker>()
    // 跟踪循环所用的协程作用域
    private val scope = CoroutineScope(SupervisorJob()
            + Dispatchers.Default + CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    })

    /**
     * 入场
     */
    fun addMonitoredScene(map: DidiMap2?,
                          type: SceneType?,
                          sceneConfig: SceneCheckConfig?,
                          orderId: String?) {
        if (getConfig()?.isEnabled() != true) {
            DLog.d("MapElementsTracker", "apollo ab is NOT enabled")
            return
        }

        // 1. 检查是否有缺漏的配置
        if (map == null || type == null || sceneConfig == null) {
            // A null map, type or sceneConfig adds nothing and leaves any existing tracker
            // running; orderId may be null.
            return
        }
        DLog.d("MapElementsTracker", "addMonitoredScene $type")

        // 2.如果当前Tracker正在运行,先销毁
        if (sceneTrackers.containsKey(type)) {
            // leave() runs before removal so the old loop stops and two loops never run for the
            // same type.
            sceneTrackers[type]?.leave()
            sceneTrackers.remove(type)
        }

        // 3. 根据配置,生成并保存Tracker
        buildTracker(map, type, sceneConfig, orderId)?.apply {
            // If buildTracker returns null, the old tracker has already been removed and the type
            // stays untracked.
            sceneTrackers[type] = this
            // 4.启动跟踪流程
            start()
        }
    }

    /**
     * 构造跟踪器
     */
    private fun buildTracker(map: DidiMap2,
                             type: SceneType,
                             config: SceneCheckConfig,
                             orderId: String?): SceneTracker? {
        val checkers = mutableListOf<ElementChecker>()
        // 从配置中获取检测间隔与次数
        val times = (getConfig()?.getInterval() ?: 5) * 1000L
        // Interval is in seconds and becomes milliseconds above. A value of 3 gives 3000 ms, and
        // an absent interval gives 5000 ms. The count falls back to 2.
        val fakeCheckTimes = getConfig()?.count ?: 2
        config.innerChecks?.takeIf { it.isNotEmpty() }?.apply {
            // 如果有内层校验,生成对应的checker
            checkers.add(InnerChecker(
                map,
                config.innerChecks,
                fakeCheckTimes
            ))
        }
        // Page checkers need non-empty outerChecks and a viewRef. Each Provider reads the weak
        // reference on every get(), so it returns null once the element is collected.
        config.outerChecks?.takeIf { it.isNotEmpty() && config.viewRef != null }?.apply {
            // 如果有外层校验,根据每个页面来记录就可以了
            when (type) {
                // HOME uses HomePageChecker, the two light types use LightChecker, and the two
                // full types use FullElementChecker. Any other type gets no page checker.
                SceneType.HOME -> {
                    checkers.add(HomePageChecker(
                        config.outerChecks, object : Provider<ElementMarker?> {
                            override fun get(): ElementMarker? {
                                return config.viewRef?.get()
                            }
                        },
                        fakeCheckTimes
                    ))
                }
                SceneType.PICKUP_LIGHT,
                SceneType.SENDOFF_LIGHT -> {
                    checkers.add(LightChecker(
                        config.outerChecks, object : Provider<ElementMarker?> {
                            override fun get(): ElementMarker? {
                                return config.viewRef?.get()
                            }
                        },
                        fakeCheckTimes
                    ))
                }
                SceneType.PICKUP_FULL,
                SceneType.SENDOFF_FULL -> {
                    checkers.add(FullElementChecker(config.outerChecks, object : Provider<ElementMarker?> {
                            override fun get(): ElementMarker? {
                                return config.viewRef?.get()
                            }
                        }, fakeCheckTimes
                    ))
                }
                else -> {}
            }
        }
        // 最后处理带 config 的外层校验
        config.outerChecks?.takeIf { it.isNotEmpty() && config.config != null }?.apply {
            // This check is independent of the one above. A HOME scene with both viewRef and
            // config gets HomePageChecker plus OuterElementChecker over the same outerChecks.
            checkers.add(OuterElementChecker(
                config.outerChecks,
                config.config,
                fakeCheckTimes
            ))
        }
        // 把 checker 也丢给 Tracker，让 Tracker 内部统一执行循环
        return if (checkers.isNotEmpty()) {
            // The looper receives the shared scope, every checker gathered in order (inner, page,
            // config), and the interval in milliseconds.
            CheckLooper(
                type,
                scope,
                checkers,
                times,
                orderId
            )
        } else {
            // Null when nothing qualifies, for example empty innerChecks with outerChecks that
            // have neither viewRef nor config.
            null
        }
    }

    /**
     * 销毁指定Tracker,停止相关循环
     *
     * @param type 指定场景
     */
    fun leaveScene(type: SceneType?) {
        if (getConfig()?.isEnabled() != true) {
            return
        }
        if (type == null) {
            return
        }
        DLog.d("MapElementsTracker", "leaveScene|leave $type")
        // Unknown types are ignored; a disabled config makes this whole call a no-op.
        if (sceneTrackers.containsKey(type)) {
            sceneTrackers[type]?.leave()
            sceneTrackers.remove(type)
        }
    }

    /**
     * 传递页面状态
     *
     * @param isActive 当前页面是否处于活跃状态
     */
    fun setActive(isActive: Boolean) {
        // Trackers stay in the map while paused, so a later setActive(true) resumes the same ones.
        if (isActive) {
            resumeAll()
        } else {
            pauseAll()
        }
    }

    private fun pauseAll() {
        if (getConfig()?.isEnabled() != true) {
            return
        }
        DLog.d("MapElementsTracker", "pause all")
        sceneTrackers.forEach {
            it.value.pause()
        }
    }

    private fun resumeAll() {
        if (getConfig()?.isEnabled() != true) {
            return
        }
        DLog.d("MapElementsTracker", "resume all")
        sceneTrackers.forEach {
            it.value.resume()
        }
    }
}
