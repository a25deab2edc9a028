/*
 * Stand-in for the maker's audio recorder SDK (not served by any registry): the recorder's
 * callbacks for its state, the recorded time and its errors.
 */
package com.didi.sdk.audiorecorder.helper.recorder;

public interface AudioRecorder {

    interface StateCallback {
        void onStart();

        void onStop();

        void onPause();

        void onResume();
    }

    /** The recorded time, in milliseconds. */
    interface LevelCallback {
        void onLevel(int level);
    }

    /** An error of the recorder, by its code. */
    interface VolumeCallback {
        void onVolume(int volume);
    }
}
