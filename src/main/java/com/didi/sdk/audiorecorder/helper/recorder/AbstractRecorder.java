/*
 * Base for recorders that keeps a running flag so subclass work runs only on a state change. start
 * calls doStart only when not running and keeps its return as the new state, and stop clears the
 * flag before doStop. Volume values go to one optional listener.
 */
package com.didi.sdk.audiorecorder.helper.recorder;

public abstract class AbstractRecorder {
    private RecorderCallback.VolumeCallback listener;
    private volatile boolean running;

    public AbstractRecorder() {
    }

    public final synchronized void start() {
        if (!this.running) {
            this.running = this.doStart();
        }

    }

    public final synchronized void stop() {
        if (this.running) {
            this.running = false;
            this.doStop();
        }

    }

    public final synchronized boolean isRunning() {
        return this.running;
    }

    protected abstract boolean doStart();

    protected abstract void doStop();

    public final void setListener(RecorderCallback.VolumeCallback listener) {
        this.listener = listener;
    }

    protected void notifyListener(int value) {
        // Reads the field once so a concurrent setListener(null) cannot clear it between the check
        // and the call.
        RecorderCallback.VolumeCallback listener = this.listener;
        if (listener != null) {
            listener.onVolume(value);
        }
    }
}
