/*
 * Registers the theme and audio channels on a Flutter binary messenger, then starts a night-mode
 * listener that controls audio muting. When the foreground watcher has the "nightMode" feature on,
 * the listener is added later as a pending task; otherwise it is added right away. The listener
 * changes audio only when dark mode resolves to true.
 */
package com.didichuxing.driver.flutter

import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.ForegroundWatcher
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didichuxing.nightmode.sdk.NightModeManager
import com.didichuxing.nightmode.sdk.NightModeState
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.audio.bridge.AudioChannelHolder
import com.didiglobal.biz_flutter.audio.bridge.CommonStateNative
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.driver_uni_business.uniapi.theme.nativeapi.ThemeUniNativeChannel
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
open class FlutterChannelRegistrar : MessengerRegistrar {

  override fun registerChannels(binaryMessenger: BinaryMessenger) {
    ThemeUniNativeChannel.register(binaryMessenger,CommonStateNative())
    AudioChannelHolder.register(binaryMessenger)
    if (ForegroundWatcher.getInstance().isFeatureOn("nightMode")) {
      // Observation starts only when the watcher runs this pending task, so until then night-mode
      // changes do not reach the audio channel.
      ForegroundWatcher.getInstance().addPendingTask(Runnable { onNightModeSettingChanged() })
    } else {
      observeNightMode()
    }
  }

  private fun observeNightMode() {
    NightModeManager.getInstance(DriverApplication.getInstance().application)
      .addListener(
        { state -> applyNightMode(state) },
        true
      )
  }

  private fun onNightModeSettingChanged() {
    observeNightMode()
  }

  private fun applyNightMode(state: NightModeState) {
    // When dark mode resolves to false, the current muted state is left as it is.
    if (DarkModeManager.instance.resolveDarkMode(true)) {
      // Only NIGHT mutes the audio; every other state unmutes it.
      if (state == NightModeState.NIGHT) {
        AudioChannelHolder.setMuted(true)
      } else {
        AudioChannelHolder.setMuted(false)
      }
    }
  }
}
