/*
 * Wires up app-wide SDKs when the application starts. onCreate runs a fixed sequence: the APM
 * collector, pay security, preference reporting, Lambo tracing and Teemo, and device identity.
 * Core modules follow, either inline or as a ForegroundWatcher pending task. After that come map
 * info, the floating-window callbacks and the track/location SDK, chosen by switch and online
 * state. Omega page naming and the domain processor are set up last. The nested classes adapt
 * locale, pay-token, map TTS and location callbacks to their SDK interfaces. The companion object
 * holds helpers that use no instance state.
 */
package com.didiglobal.driver

import android.app.Application
import android.content.Context
import com.didi.drouter.api.DRouter
import com.didi.map.sdk.maprouter.DriverInfoProvider
import com.didi.onehybrid.FusionEngine
import com.didi.sdk.security.DeviceIdentity
import com.didi.sdk.util.SpFactory
import com.didi.sdk.util.ThreadUtil
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener
import com.didichuxing.bigdata.dp.locsdk.ErrInfo
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.sdk.AppContext
import com.didichuxing.driver.sdk.ApplicationDelegate
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.ForegroundWatcher
import com.didichuxing.driver.sdk.app.AppConfig
import com.didichuxing.driver.sdk.app.AppInfo2
import com.didichuxing.driver.sdk.app.DeviceInfo2
import com.didichuxing.driver.sdk.app.LocationProvider
import com.didichuxing.driver.sdk.lang.LanguageManager
import com.didichuxing.driver.sdk.thread.ScheduleHelper
import com.didichuxing.driver.sdk.tts.PlayData
import com.didichuxing.driver.sdk.tts.Priority
import com.didichuxing.driver.sdk.tts.TtsManager
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didichuxing.map.maprouter.sdk.tts.TtsEngine
import com.didichuxing.map.maprouter.sdk.tts.TtsFacade
import com.didichuxing.omega.sdk.EventTracker
import com.didichuxing.omega.sdk.common.collector.PageCollector
import com.didiglobal.comp.apmcollector.ApmCollectorManager
import com.didiglobal.comp.apmcollector.ApmReporter
import com.didiglobal.comp.apmcollector.model.ApmSwitches
import com.didiglobal.domainprocessor.DomainProcessor
import com.didiglobal.domainprocessor.DomainSpKey
import com.didiglobal.domainprocessor.module.DomainModule
import com.didiglobal.domainprocessor.report.DomainReporter
import com.didiglobal.domainservice.util.DomainServiceChecker
import com.didiglobal.driver.common.ActivityStackManager
import com.didiglobal.driver.common.devicesopt.DevicesOptManager
import com.didiglobal.driver.core.AnrLocationSwitch
import com.didiglobal.driver.core.MmkvHelper
import com.didiglobal.driver.core.sdk.track.TrackLocationManager
import com.didiglobal.driver.core.sdk.im.ImUtils
import com.didiglobal.driver.core.sdk.hummer.HummerInitializer
import com.didiglobal.driver.core.sdk.tts.TtsPlayer
import com.didiglobal.driver.core.services.LoginServiceProxy
import com.didiglobal.driver.flutter.PreferenceChannelFactory
import com.didiglobal.driver.gsui.paysecure.PaySecureParamProvider
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.driverfloatingwindows.DriverFloatViewManager
import com.didiglobal.dynamicstring.DynamicString
import com.didiglobal.dynamicstring.locale.LocaleProvider
import com.didiglobal.dynamicstring.loader.StringsLoader
import com.didiglobal.font.decorator.DecoratorInstaller
import com.didiglobal.lambo.FlowMonitor
import com.didiglobal.lambo.b.trace.SamplingConfig
import com.didiglobal.lambo.flow.FlowEngine
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter
import com.didiglobal.pay.paysecure.DriverPaySecureStyle
import com.didiglobal.pay.paysecure.PaySecureOptions
import com.didiglobal.pay.paysecure.PaySecureSdk
import com.didiglobal.pay.paysecure.PaySecureTokenCallback
import com.didiglobal.preference.DrebReport
import com.didiglobal.service_api.bridge.NavigationTargetWrapper
import com.didiglobal.service_api.proxy.MapNavigatorProxy
import com.didiglobal.teemo.Teemo
import com.xiaojuchefu.prism.monitor.PrismMonitor
import com.xiaojuchefu.prism.monitor.model.EventData
import java.util.Locale

@AutoRegister
class DriverAppInitializer : ApplicationDelegate() {
    /**
     * super.onCreate runs before any of the steps below.
     */
    override fun onCreate(ctx: AppContext) {
        super.onCreate(ctx)
        // The APM collector is started only from the main process and off the calling thread.
        startApmCollectorIfEnabled(ctx)
        initPaySecure(ctx.application)

        DrebReport.register(PreferenceChannelFactory())
        initLamboAndTeemo(ctx.application)

        // DeviceIdentity is initialised before initCoreModules on both paths below.
        DeviceIdentity.init(ctx.application)
        // With the "decoratorInjector" feature on, the core modules wait for a ForegroundWatcher
        // pending task; otherwise they start inline. Either way initCoreModules is reached through
        // exactly one path here.
        if (ForegroundWatcher.getInstance().isFeatureOn("decoratorInjector")) {
            ForegroundWatcher.getInstance().addPendingTask {
                initCoreAfterInjector(ctx)
            }
        } else {
            initCoreModules(ctx.application)
        }
        // The map's DriverInfoProvider receives the nav URL, device model and current language.
        DriverInfoProvider.setNavUrl(AppConfig.getInstance().navUrl)

        initMapRouter()
        DriverInfoProvider.setDeviceModel(DeviceInfo2.getInstance().deviceModel)
        DriverInfoProvider.setLanguage(LanguageManager.getInstance().currentLanguage)
        // The floating-window show state is registered for activity lifecycle callbacks only when
        // DriverFloatViewManager reports Marshmallow or later.
        if (DriverFloatViewManager.isMarshmallowOrLater()) {
            val floatShowState = DriverFloatViewManager.getInstance(ctx.application).showState
            ctx.application.registerActivityLifecycleCallbacks(floatShowState)
        }

        // 是否开启定位SDK异步初始化，灾备开关
        if (AnrLocationSwitch.isLocationInitEnabled()) {
            // The online flag defaults to true, so a missing value counts as online and TrackSDK
            // starts immediately. For example, switch on, flag stored false and "trackSDK" feature
            // on defers init to a pending task, while the same case with the feature off starts it
            // inline.
            val online = MmkvHelper.getBoolean("app_visit_info", "driver_online_status", true)
            // APP启动时判断司机端在线状态，若在线则直接初始化TrackSDK
            if (online) {
                TrackLocationManager.getInstance().init()
            } else {
                // 若离线则按照Feature开关的状态异步/同步初始化TrackSDK
                if (ForegroundWatcher.getInstance().isFeatureOn("trackSDK")) {
                    ForegroundWatcher.getInstance().addPendingTask {
                        TrackLocationManager.getInstance().init()
                    }
                } else {
                    TrackLocationManager.getInstance().init()
                }
            }
        }else {
            // With the switch off, TrackSDK is always initialised synchronously.
            TrackLocationManager.getInstance().init()
        }

        registerOmegaPageListener()
        initDomainProcessor(ctx.application)
    }

    /**
     * All three conditions must hold: main process, the Apollo experiment or a debug build, and
     * DevicesOptManager disabled. Configuration then runs on ScheduleHelper.
     */
    private fun startApmCollectorIfEnabled(ctx: AppContext) {
        if (!ctx.isMainProcess) {
            return
        }
        if (ApolloSdk.getExperiment("gd_apm_system_status_collect").isEnabled || DriverApplication.getInstance().isDebugBuild) {
            if (!DevicesOptManager.getInstance().isEnabled()) {
                ScheduleHelper.getInstance().execute { configureApmCollector(ctx) }
            }

        }
    }

    /**
     * Wrapper that the decoratorInjector pending task invokes.
     */
    private fun initCoreAfterInjector(ctx: AppContext) {
        initCoreModules(ctx.application)
    }

    private fun initMapRouter() {
        // Map TTS requests are routed through MapTtsCallback into the app's TTS player.
        TtsFacade.setEngine(MapTtsCallback())
    }

    private fun initPaySecure(context: Context) {
        // A null version name or SDK version is passed as an empty string.
        val options = PaySecureOptions(
                AppInfo2.getInstance().appVersionName ?: "",
                AppInfo2.getInstance().sdkVersion ?: "",
                DriverPaySecureStyle.instance,
                PaySecureParamProvider,
                PaySecureUrlHandler())
        PaySecureSdk.init(context, options)
    }

    private fun initLamboAndTeemo(application: Application) {
        // Lambo tracing runs only when this experiment is enabled. A non-empty "trace_black"
        // updates the black list. For example, flow_toggle 1 with a non-empty flow_config updates
        // the configs and posts Prism registration; flow_toggle 0 does neither.
        val ef = ApolloSdk.getExperiment("ibt_passenger_driver_lambo_trace_toggle")
        if (ef.isEnabled) {
            FlowMonitor.init(application)
            FlowMonitor.setListener(SamplingConfig.SamplingConfigBuilder().build())
            // 如果主开关打开,要更新黑名单
            val traceBlackList = ef.config.getParam("trace_black", "")
            if (traceBlackList.length > 0) {
                FlowMonitor.notifyFlowList(traceBlackList)
            }
            val flowToggle = ef.config.getParam("flow_toggle", 0)
            val flowConfig = ef.config.getParam("flow_config", "")
            if (flowToggle == 1) {
                if (flowConfig.isNotEmpty()) {
                    FlowMonitor.updateFlowConfigs(flowConfig)
                    // Prism registration is posted through ThreadUtil rather than run inline.
                    ThreadUtil.post { registerPrismMonitor() }
                }
            }
        }
        // Teemo starts on ScheduleHelper only when the experiment exists and is enabled; a null or
        // disabled experiment initialises it synchronously.
        val teemoAsync = ApolloSdk.getExperiment("global_driver_teemo_init_async")
        if (teemoAsync != null && teemoAsync.isEnabled) {
            ScheduleHelper.getInstance().execute { initTeemo(application) }
        } else {
            Teemo.init(application)
        }
    }

    /**
     * Steps run in order: login start, font decorator, IM, Hummer, then dynamic strings queued
     * asynchronously.
     */
    private fun initCoreModules(application: Application) {
        LoginServiceProxy.getInstance().startLogin(application, false)

        DecoratorInstaller.install(application)

        ImUtils.startIM()

        val context = application.applicationContext
        initHummer(context)

        // 字符串动态化，作为异步任务执行
        ScheduleHelper.getInstance().execute { initDynamicStringAsync(application) }
    }

    private fun initDynamicStringAsync(application: Application) {
        initDynamicString(application)
    }

    private fun registerOmegaPageListener() {
        EventTracker.setRecordCurrentPageListener { pageName -> resolvePageName(pageName) }
    }

    private fun initHummer(context: Context) {
        HummerInitializer.initialize(context)
    }

    /**
     * Force update is on. Each call also adds a LanguageManager listener, so later language
     * changes reach DynamicString.onLocaleChanged.
     */
    private fun initDynamicString(application: Application) {
        val config = StringsLoader.Config2.createBuilder(application)
                .setVersionCode(DriverApplication.getInstance().appCode)
                .setAppName(DriverApplication.getInstance().appName)
                .setForceUpdate(true)
                .build()
        DynamicString.init(application, config, CurrentLocaleProvider())
        LanguageManager.getInstance().addListener { locale -> applyLocale(application, locale) }
    }

    private fun applyLocale(application: Application, locale: Locale?) {
        // The locale from the listener is asserted non-null before it is handed to DynamicString.
        DynamicString.onLocaleChanged(application, locale!!)
    }

    /**
     * Registers DomainModule with FusionEngine under its simple class name, initialises
     * DomainProcessor, then adds a location listener that removes itself after its first status
     * update.
     */
    private fun initDomainProcessor(application: Application) {

        FusionEngine.registerModule(
            DomainModule::class.java.simpleName,
            DomainModule::class.java
        )
        DomainProcessor.getInstance().init(application)
        val listener: DIDILocationListener = LocationListener(application)
        LocationProvider.getInstance().addLocationListener(listener)
    }

    // 拿到定位就停用定位下面逻辑
    class LocationListener(private val application: Application) : DIDILocationListener {
        /**
         * Location fixes are ignored; all work happens in onStatusUpdate.
         */
        override fun onLocationChanged(didiLocation: DIDILocation) {}
        /**
         * When the domain service checker is enabled, "location_first_report" is sent only if the
         * "verify_compass" flag is unset. The flag is written before the report, so later updates
         * skip it.
         */
        override fun onStatusUpdate(provider: String, status: Int, msg: String) {
            if (DomainServiceChecker.isEnabled(application)) {
                val domainSp = SpFactory.create(DomainSpKey::class.java)
                // 数据中台SP，校验是否已经处理过
                // 如果已经处理，就不做
                val value = domainSp.getBoolean("verify_compass")
                if (!value) {
                    // 主动上报
                    domainSp.putBoolean("verify_compass", true)
                    DomainReporter.getInstance(application).report("location_first_report")
                }
            }
            // 取消定位
            ThreadUtil.post { unregisterSelf(this) }
        }

        private fun unregisterSelf(listener: DIDILocationListener) {
            LocationProvider.getInstance().removeLocationListener(listener)
        }

        /**
         * Errors are ignored, so the listener stays registered until a status update arrives.
         */
        override fun onLocationError(status: Int, errInfo: ErrInfo) {}
    }

    class CurrentLocaleProvider : LocaleProvider {
        /**
         * Reads LanguageManager on every call, so DynamicString always sees the current language.
         */
        override fun getLocale(): Locale {
            return LanguageManager.getInstance().getCurrentLocale()
        }
    }

    class PaySecureUrlHandler : PaySecureTokenCallback {
        /**
         * The received URL is opened as a DRouter route.
         */
        override fun onTokenReceived(url: String) {
            DRouter.build(url)
                    .open()
        }
    }

    class MapTtsCallback : TtsEngine {
        /**
         * priority is used as an ordinal index into Priority.values(); the method always returns
         * -1.
         */
        override fun lookupTtsCode(tts: String, priority: Int): Int {
            TtsPlayer.playTts(
                    "dDriverMap", tts,
                    Priority.values()[priority]
            )
            return -1
        }

        /**
         * Stops playback for the given code and always reports true.
         */
        override fun isAvailable(code: Int): Boolean {
            TtsManager.stop(code)
            return true
        }

        /**
         * Builds a two-item list: the priority wrapped as PlayData first, then the text. param1
         * selects the Priority by ordinal, so param1 0 means Priority.values()[0]. The method
         * always returns -1.
         */
        override fun sendTts(priority: Int, tts: String, param1: Int): Int {
            val playDataList: java.util.ArrayList<PlayData> = java.util.ArrayList()
            playDataList.add(PlayData(priority))
            playDataList.add(PlayData(tts))
            TtsPlayer.playTtsList(
                    "dDriverMap", playDataList,
                    Priority.values()[param1]
            )
            return -1
        }
    }

    companion object {
        private fun configureApmCollector(ctx: AppContext) {
            // Debug follows the build type and logging is off. The reporter forwards events to
            // OmegaSDKAdapter and reports enabled when ActivityStackManager is paused. It also
            // forwards margins to the map navigator.
            val switches = ApmSwitches.builder()
                    .setDebug(ctx.isDebugBuild)
                    .setLogEnabled(false)
                    .setReporter(object : ApmReporter {
                        override fun trackEvent(eventId: String, eventParams: Map<String, Any>) {
                            OmegaSDKAdapter.trackEvent(eventId, eventParams)
                        }

                        override fun isEnabled(): Boolean {
                            return ActivityStackManager.getInstance().isPaused
                        }

                        override fun getStatus(): Int? {
                            // Any exception while reading the current serving order yields null
                            // instead of a status.
                            return try {
                                val order = OrderServingClient.getCurrentServingOrder()
                                order.mStatus
                            } catch (e: Exception) {
                                null
                            }
                        }

                        override fun setMargins(drawViewAllOnly: Boolean, drawOnly: Int, left: Int, top: Int) {
                            MapNavigatorProxy.getInstance().setMargins(drawViewAllOnly, drawOnly, left, top)
                        }
                    })
                    .build()
            ApmCollectorManager.instance.init(ctx.application, switches)
        }

        private fun registerPrismMonitor() {
            // Every gesture event from PrismMonitor is forwarded to trackUserEvent.
            PrismMonitor.getInstance().setGestureCallback { eventModel: EventData -> trackUserEvent(eventModel) }
        }

        /**
         * Maps eventType to an event name. Type 0 (a click) also carries coordinates, text, view
         * path and id, window, event id and the h5 flag. Types 1–5, 7 and 8 post only a name with
         * null params. Type 6 or any other value leaves event null, so nothing is posted.
         */
        private fun trackUserEvent(eventModel: EventData) {
            var event: String? = null
            var params: MutableMap<String, Any>? = null

            when (eventModel.eventType) {
                0 -> {
                    event = "用户点击屏幕"
                    params = HashMap(2)
                    params.put("click_X", eventModel.mDownX)
                    params.put("click_Y", eventModel.mDownY)
                    params.put("text", eventModel.vr)
                    params.put("view_path", eventModel.vp)
                    params.put("view_id", eventModel.vi)
                    params.put("window", eventModel.w)
                    params.put("event_id", eventModel.eventId)
                    params.put("h5", eventModel.h5)
                }
                1 -> event = "用户触发返回"
                2 -> event = "App退到后台"
                3 -> event = "App回到前台"
                4 -> event = "展示弹窗"
                5 -> event = "弹窗关闭"
                7 -> event = "屏幕打开"
                8 -> event = "屏幕关闭"
            }
            if (event != null) {
                FlowEngine.getInstance().postEvent(event, params)
            }
        }

        /**
         * Called only from the scheduled task in initLamboAndTeemo.
         */
        private fun initTeemo(application: Application) {
            Teemo.init(application)
        }

        /**
         * Example: if the target class is MainActivity, pageName ends with ".MainActivity" and the
         * current page is "a.OrderFragment", the dot index 1 becomes 2. The result is
         * "HomePageActivity#OrderFragment". Only the part before the first dot is dropped, and a
         * name without a dot is kept whole.
         */
        private fun resolvePageName(pageName: String?): String? {
            var actualPageName = pageName
            try {
                val currHost = NavigationTargetWrapper.getInstance().targetClass
                if (currHost != null) {
                    val activitySimpleName = "." + currHost.simpleName
                    if (pageName!!.endsWith(activitySimpleName)) {
                        val currFragment = PageCollector.getCurrentPageName()
                        var start = currFragment?.indexOf(".") ?: -1
                        var fragmentPageName = currFragment
                        if (start > -1 && TextUtil.isBlank(fragmentPageName).not()) {
                            ++start
                            fragmentPageName = fragmentPageName?.substring(start)
                        }
                        if (TextUtil.isBlank(fragmentPageName).not()) {
                            actualPageName = "HomePageActivity#${fragmentPageName}"
                        }
                    }
                }
            } catch ( e: Exception) {

            }

            return actualPageName
        }
    }
}
