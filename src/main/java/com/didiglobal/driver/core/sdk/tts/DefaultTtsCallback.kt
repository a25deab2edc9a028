/*
 * Fallback playback callback that does nothing on start and tracks one analytics event, carrying
 * no ids, when playback ends.
 */
package com.didiglobal.driver.core.sdk.tts

import com.didichuxing.driver.sdk.tts.PlayCallback
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter

internal class DefaultTtsCallback : PlayCallback {
    override fun onStart(i: Int) {}
    override fun onEnd(i: Int) {
        OmegaSDKAdapter.trackEvent("ibt_gd_voice_broadcast_sw")
    }
}
