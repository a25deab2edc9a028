/*
 * Implements TipService by mapping its generic methods onto trip recording. hide and isShowing
 * report whether TripRecordingManager is active, setTip starts a recording for the given tip, and
 * reset stops and uploads. showTip feeds distance updates to the TTS helper with the configured
 * auto-record ratio. getTip returns the recording oid stored by
 * DialogServiceImpl.onRecordStateChanged.
 */
package com.didiglobal.driver.comp.safetoolkit.spi

import com.didi.safetoolkit.business.triprecording.TripRecordingManager
import com.didiglobal.driver.comp.safetoolkit.SafeToolkitConfig
import com.didiglobal.driver.comp.safetoolkit.SafeToolkitRepository
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitPrefs
import com.didiglobal.driver.comp.safetoolkit.record.RecordTtsHelper
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.service_api.bubble.TipService

@AutoRegister
class TripRecordingServiceImpl : TipService {
    override fun hide(): Boolean {
        return TripRecordingManager.instance.isActive()
    }

    override fun isShowing(): Boolean = hide()

    override fun getTip(): String {
        return SafetyToolkitPrefs.getPreferences().recordingOid
    }

    override fun isVisible(visibility: Int): Boolean {
        return SafeToolkitRepository.canStartOrder()
    }

    override fun reset() {
        TripRecordingManager.instance.stopAndUpload()
    }

    override fun setTip(tip: String?) {
        // A null tip starts nothing.
        tip?.run {
            TripRecordingManager.instance.startRecording(this, null)
        }
    }

    override fun showTip(tip: String?, distance: Int) {
        RecordTtsHelper.getInstance().onDistanceUpdate(tip, distance,
                SafeToolkitConfig.getAutoRecordRatio())
    }
}
