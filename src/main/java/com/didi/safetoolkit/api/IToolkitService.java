package com.didi.safetoolkit.api;

import com.didi.sdk.audiorecorder.AudioRecordConfigProvider;

/**
 * What the host app gives the safety toolkit, found under the router's service key: the trip
 * recorder's configuration, and word of whether a trip is being recorded.
 */
public interface IToolkitService {

    AudioRecordConfigProvider getRecordConfig();

    void notifyRecordingState(boolean recording);
}
