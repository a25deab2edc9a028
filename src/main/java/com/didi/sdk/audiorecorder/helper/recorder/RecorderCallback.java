/*
 * Callback contracts for recorder events: state changes, volume or level values, raw audio chunks
 * given as buffer, offset and length, a saved file path, success or failure with a message, and
 * completion. DataCallback adds onData to the state callbacks.
 */
package com.didi.sdk.audiorecorder.helper.recorder;

public interface RecorderCallback {
    void onStart();
    void onStop();
    void onPause();
    void onResume();
    interface StateCallback {
        void onStart();
        void onStop();
        void onPause();
        void onResume();
    }
    interface VolumeCallback{
        void onVolume(int y);
    }

    interface DataCallback extends RecorderCallback.StateCallback {
        void onData(byte[] buffer,int offset,int length);
    }
    interface FileCallback {
        void onFileSaved(String filePath);
    }
    interface ResultCallback{
        void onSuccess(String filePath);
        void onFailure(String message);
    }
    interface CompletionCallback{
        void onComplete();
    }
    interface LevelCallback{
        void onLevel(int y);
    }
}
