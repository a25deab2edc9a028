/*
 * Plays navigation voice prompts from a map event through TtsPlayer at NAVI priority, using a
 * lazily created singleton. Nothing plays while the device is in a call or when the event is null.
 * With no asset path, the event text goes straight to TTS. Otherwise a background task reads the
 * bundled asset and queues its bytes followed by the text as one list.
 */
package com.didiglobal.driver.core.support.map;

import android.content.res.AssetManager;

import com.didi.map.sdk.maprouter.NaviVoiceInfo;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.thread.ScheduleHelper;
import com.didichuxing.driver.sdk.tts.PlayData;
import com.didichuxing.driver.sdk.tts.Priority;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.foundation.io.StreamUtils;
import com.didiglobal.driver.core.sdk.tts.TtsPlayer;
import com.didiglobal.driver.util.TextUtil;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 播放地图SDK的语音包
 */
public class NaviSoundPlayer {

    private NaviSoundPlayer() {
    }

    /**
     * The holder class is loaded on first call, so the instance is created once and only when
     * needed.
     */
    public static final NaviSoundPlayer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void playNaviSound(final NaviVoiceInfo event) {
        // The call check runs first, so a null event during a call returns here without reaching
        // the null check.
        if (AppInfoUtil.isInCall(DriverApplication.getInstance())) {
            return;
        }

        if (event == null) {
            return;
        }

        if (TextUtil.isBlank(event.assetPath)) {
            TtsPlayer.playTts("dDriverMap", event.text, Priority.NAVI);
        } else {
            try {
                // Asset reading runs on ScheduleHelper rather than the caller's thread. The catch
                // only covers submitting the task, not errors inside run().
                ScheduleHelper.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        playAssetAndText(event.assetPath, event.text);
                    }
                });
            } catch (Exception e) {
                DriverLogger.getInstance().logError("playNaviSound error");
                e.printStackTrace();
            }
        }
    }

    /**
     * If opening or reading the asset fails, buffer stays null and a PlayData holding null is
     * still queued ahead of the text.
     */
    private void playAssetAndText(String assetPath, String text) {
        AssetManager assets = DriverApplication.getInstance().getAssets();
        InputStream inputStream = null;
        byte[] buffer = null;

        try {
            inputStream = assets.open(assetPath);
            // The stream is read until its end, so the buffer holds the whole asset.
            buffer = StreamUtils.readFully(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Order matters: the asset audio is queued first and the event text after it, in a single
        // playTtsList call.
        ArrayList<PlayData> list = new ArrayList<>();
        PlayData bufferData = new PlayData(buffer);
        list.add(bufferData);

        PlayData textData = new PlayData(text);
        list.add(textData);

        TtsPlayer.playTtsList("dDriverMap", list,
                Priority.NAVI);
    }

    private static final class SingletonHolder {
        public static final NaviSoundPlayer INSTANCE = new NaviSoundPlayer();
    }
}
