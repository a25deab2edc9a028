/*
 * Plays text through the TTS manager unless the current country check matches "australia", in
 * which case both methods return without speaking. play uses speak, while manualPlay uses
 * speakWithoutCallback.
 */
package com.didiglobal.driver.component.cardviewnew.serviceprovider;

import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.homepage.widget.cardview.spi.ITtsPlayService;

import org.jetbrains.annotations.NotNull;

@AutoRegister
public final class TtsPlayServiceImpl implements ITtsPlayService {
    @Override
    public void play(@NotNull String text) {
        if (CountryUtils.isCountry("australia")){
            // no TTS in Australia
            return;
        }
        TtsManager.speak(text);
    }

    @Override
    public void manualPlay(@NotNull String text) {
        if (CountryUtils.isCountry("australia")){
            // no TTS in Australia
            return;
        }
        TtsManager.speakWithoutCallback(text);
    }
}
