/*
 * Stand-in for the maker's audio recorder SDK (not served by any registry). A device is not
 * rebuilt here: no audio is captured and nothing is uploaded. The manager keeps the recorder's
 * state (started, paused) and tells the state callback of each change, as the real one does.
 */
package com.didi.sdk.audiorecorder;

import com.didi.sdk.audiorecorder.helper.RecordUploader;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;

public final class AudioRecordManager {

    private static final AudioRecordManager INSTANCE = new AudioRecordManager();

    private AudioRecordConfigProvider config;
    private AudioRecorder.StateCallback stateCallback;
    private AudioRecorder.LevelCallback levelCallback;
    private AudioRecorder.VolumeCallback volumeCallback;
    private RecordUploader.UploadListener uploadListener;
    private boolean started;
    private boolean recording;

    private AudioRecordManager() {
    }

    public static AudioRecordManager get() {
        return INSTANCE;
    }

    public void setRecordConfig(AudioRecordConfigProvider config) {
        this.config = config;
    }

    public void setStateCallback(AudioRecorder.StateCallback callback) {
        this.stateCallback = callback;
    }

    public void setLevelCallback(AudioRecorder.LevelCallback callback) {
        this.levelCallback = callback;
    }

    public void setVolumeCallback(AudioRecorder.VolumeCallback callback) {
        this.volumeCallback = callback;
    }

    public void setUploadListener(RecordUploader.UploadListener listener) {
        this.uploadListener = listener;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        recording = true;
        if (stateCallback != null) {
            stateCallback.onStart();
        }
    }

    public void resume() {
        if (!started || recording) {
            return;
        }
        recording = true;
        if (stateCallback != null) {
            stateCallback.onResume();
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        recording = false;
        if (stateCallback != null) {
            stateCallback.onStop();
        }
    }

    /** Nothing was recorded here, so there is nothing to upload. */
    public void resumeUploadTasks() {
    }
}
