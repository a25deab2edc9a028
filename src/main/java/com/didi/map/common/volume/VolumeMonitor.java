package com.didi.map.common.volume;

import android.content.Context;
import android.media.AudioManager;

public final class VolumeMonitor {
    /**
     * audio service
     */
    private AudioManager audioManager;

    /**
     * construct. pass in context
     *
     * @param context the context to create the volume controller
     */
    public VolumeMonitor(Context context) {
        // A null context leaves audioManager null, so every getter returns -1.
        if (context != null) {
            // The application context is used so this monitor holds no Activity context.
            audioManager = (AudioManager) context.getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * current music volume as a percentage of the max volume
     *
     * @return 0~100, or -1 if the volume is unavailable
     */
    public int getVolumePercent() {
        try {
            int maxVolume = getMaxVolume();
            int currentVolume = getCurrentVolume();
            if (maxVolume < 0 || currentVolume < 0) {
                return -1;
            }
            // Integer division truncates, so 7 of 15 gives 46. A max of 0 throws
            // ArithmeticException, which is caught below and returns -1.
            return currentVolume * 100 / maxVolume;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * get max volume
     *
     * @return the max volume
     */
    public int getMaxVolume() {
        try {
            return audioManager != null ? audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC) : -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * get current volume
     *
     * @return the current volume
     */
    public int getCurrentVolume() {
        try {
            return audioManager != null ? audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC) : -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
