/*
 * Stand-in for the maker's audio recorder SDK (not served by any registry): what the app tells the
 * recorder about the recording (mode, segment length, uploads, expiry, the order and driver it
 * belongs to) and the formats it may record in.
 */
package com.didi.sdk.audiorecorder;

import android.content.Context;

import com.didi.sdk.audiorecorder.net.UploadClient;

public interface AudioRecordConfigProvider extends RecorderConfig {

    boolean isDebug();

    Context getContext();

    int getRecordMode();

    String getToken();

    /** In milliseconds. */
    int getSegmentDuration();

    int getMaxUploadCount();

    /** In milliseconds. */
    long getExpiredDuration();

    String getCityId();

    String getUploadUrl();

    int getBizId();

    String getOrderId();

    String getPhoneNumber();

    String getDeviceId();

    String getUserId();

    String getScene();

    String getAppState();

    String getExtraInfo();

    boolean isTestEnv();

    UploadClient getUploadClient();

    /** The formats recording is allowed in; null when recording is not allowed. */
    SwitchArgs getSwitchArgs();

    class SwitchArgs {
        public int pcm;
        public int amr;
        public int amrRate;
    }
}
