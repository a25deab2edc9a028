/*
 * Plain stand-in for the IM SDK's voice recorder (not served; the microphone is a device): a
 * recording is an empty file in the cache, timed from start to stop.
 */
package com.didi.beatles.im.access.recorder;

import java.io.File;
import java.io.IOException;

public class IMOpenRecorder {
    private IMOpenRecorderCallback callback = new IMOpenRecorderCallback();
    private File file;
    private long startTime;

    public void setCallback(IMOpenRecorderCallback callback) {
        this.callback = callback == null ? new IMOpenRecorderCallback() : callback;
    }

    public void startRecorder() {
        try {
            file = File.createTempFile("im_voice", ".amr");
        } catch (IOException e) {
            file = null;
        }
        startTime = System.currentTimeMillis();
    }

    public void stopRecorder() {
        if (file == null) {
            return;
        }
        String path = file.getAbsolutePath();
        file = null;
        callback.onRecorderFinish(path, (int) ((System.currentTimeMillis() - startTime) / 1000));
    }
}
