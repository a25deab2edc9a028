/*
 * Supplies the audio recorder's settings from the driver app: fixed constants, session identity
 * fields and experiment-driven numbers. Segment length, upload count and expiry come from the
 * experiment named by TripRecordingConfig.getConfigKey(). They fall back to defaults when that
 * experiment is missing, disabled or lacks the parameter, and the two durations are converted from
 * seconds to milliseconds. getSwitchArgs reads a separate switch experiment, builds format
 * settings only when it is enabled, tracks them as an event and logs the outcome either way.
 */
package com.didiglobal.safetyToolkit.audio

import android.content.Context
import com.didi.sdk.audiorecorder.AudioRecordConfigProvider
import com.didi.sdk.audiorecorder.net.UploadClient
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.AppConfig
import com.didichuxing.driver.sdk.app.AppInfoProxy
import com.didichuxing.driver.sdk.app.SessionInfo
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.foundation.service.annotation.AutoRegister
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter

@AutoRegister(key = "com.didiglobnal.driver")
class AudioRecorderConfig : AudioRecordConfigProvider {

    override fun isDebug(): Boolean {
        var application = DriverApplication.getInstance()
        return application.isDebugBuild
    }

    override fun getContext(): Context {
        var application = DriverApplication.getInstance()
        return application
    }

    override fun getRecordMode(): Int {
        return 1
    }

    override fun getToken(): String? {
        return null
    }

    /**
     * Example: with the parameter absent, 300 is used and 300000 ms is returned.
     */
    override fun getSegmentDuration(): Int {
        var experiment = ApolloSdk.getExperiment(TripRecordingConfig.getConfigKey())
        // A disabled experiment is treated like a missing one, so its params are ignored and
        // defaults apply.
        experiment = if (experiment != null && experiment.isEnabled) experiment else null

        // 片段切割时间
        var segmentDuration = experiment?.params?.getParam("audio_segment_duration", 300)

        var segmentDurationInt = if (segmentDuration != null) segmentDuration else 300

        return segmentDurationInt * 1000
    }

    override fun getMaxUploadCount(): Int {
        var experiment = ApolloSdk.getExperiment(TripRecordingConfig.getConfigKey())
        experiment = if (experiment != null && experiment.isEnabled) experiment else null

        // 最大上传次数
        var maxUploadCount = experiment?.params?.getParam("audio_max_upload_count", 3)
        // Unlike the duration getters, the count is returned as is, with no unit conversion.
        var maxUploadCountInt = if (maxUploadCount!= null) maxUploadCount else 3

        return maxUploadCountInt
    }

    /**
     * The value is in seconds; the default 1209600 becomes 1209600000 ms.
     */
    override fun getExpiredDuration(): Long {
        var experiment = ApolloSdk.getExperiment(TripRecordingConfig.getConfigKey())
        experiment = if (experiment != null && experiment.isEnabled) experiment else null

        // 音频过期时间，单位：s
        var expiredDuration = experiment?.params?.getParam("audio_expired_duration", 1209600L)
        var expiredDurationInt = if (expiredDuration != null) expiredDuration else 1209600L

        return expiredDurationInt * 1000
    }

    override fun getCityId(): String? {
        return null
    }

    override fun getUploadUrl(): String? {
        // mapKey is concatenated as is, so the path is only well formed if mapKey ends with a
        // slash.
        return AppConfig.getInstance().mapKey + "gulfstream/csi/v1/service/voice/dSubmitVoiceEvidence"
    }

    override fun getBizId(): Int {
        return 0
    }

    override fun getOrderId(): String? {
        // The order id is filled from appKey, or empty when appKey is null.
        return AppInfoProxy.getInstance().appKey ?: ""
    }

    override fun getPhoneNumber(): String? {
        return SessionInfo.getInstance().phoneNumber ?: ""
    }

    override fun getDeviceId(): String? {
        return SessionInfo.getInstance().deviceId ?: ""
    }

    override fun getUserId(): String? {
        return SessionInfo.getInstance().userId ?: ""
    }

    override fun getScene(): String? {
        return "record_in_trip"
    }

    override fun getAppState(): String? {
        // Returns empty when there is no watcher or no status; otherwise returns the status's
        // string form.
        var watcher = SessionInfo.getInstance().foregroundWatcher ?: return ""
        val status = watcher.status ?: return ""
        return status.toString() ?: ""
    }

    override fun getExtraInfo(): String? {
        return null
    }

    override fun isTestEnv(): Boolean {
        return false
    }

    override fun getUploadClient(): UploadClient? {
        return null
    }

    /**
     * 录音开关
     * @return AudioRecordConfigProvider.SwitchArgs
     */
    override fun getSwitchArgs(): AudioRecordConfigProvider.SwitchArgs? {
        val experiment = ApolloSdk.getExperiment("gd_trip_recorder_switch")
        var switch: AudioRecordConfigProvider.SwitchArgs? = null

        if (experiment.isEnabled) {
            val map = experiment.params
            // Each value is cast to Number before toInt, so integer or floating config values both
            // work, and missing keys give 0.
            switch = AudioRecordConfigProvider.SwitchArgs().apply {
                pcm = (map.getParam("pcm", 0) as Number).toInt()
                amr = (map.getParam("amr", 0) as Number).toInt()
                amrRate = (map.getParam("amr_rate", 0) as Number).toInt()

                // When this second experiment is on, amrRate is forced to 12200, whatever amr_rate
                // said.
                val multiAmrExperiment = ApolloSdk.getExperiment("driver_record_multi_enabled")
                if (multiAmrExperiment.isEnabled) {
                    amrRate = 12200
                }

                // The event records the final values, after any amrRate override.
                val omegaMap = hashMapOf<String,Any?>()
                omegaMap["pcm"] = pcm
                omegaMap["amr"] = amr
                omegaMap["amr_rate"] = amrRate
                omegaMap["oid"] = AppInfoProxy.getInstance().appKey ?: ""

                OmegaSDKAdapter.trackEvent("ibt_gd_trip_recorder_switch_bt",omegaMap)
            }
        }

        // Written even when disabled, showing allow:false with null fields.
        DriverLogger.getInstance().logFile2("AudioRecordSwitch allow:${switch != null} pcm:${switch?.pcm} amr:${switch?.amr} amr_rate:${switch?.amrRate}")
        return switch
    }
}
