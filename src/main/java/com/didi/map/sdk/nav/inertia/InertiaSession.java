/*
 * Mutable record of one matching session: the camera states captured at enter, exit and resume
 * with their times, a confidence score, an index, the current SctxStateEnum, and suspended and
 * enabled flags. Every field is public and also has a setter, so callers can change it either way.
 * reset() returns most fields to their defaults between sessions.
 */
package com.didi.map.sdk.nav.inertia;

import com.didi.map.sdk.nav.car.CameraState;

public class InertiaSession {
    public CameraState enterListener;

    public CameraState exitListener;

    public long exitTime;

    public CameraState resumeListener;

    public long resumeTime;

    // 匹配置信度
    public int confidence = 99;

    public int index;

    public SctxStateEnum state;

    public long enterTime;

    // suspend session
    public boolean suspended = false;

    public boolean enabled = false;

    /**
     * Sets the camera states to null, the times to 0, suspended to false, confidence back to 99
     * and index to 0. It leaves state, enterTime and enabled as they are, so a fresh session must
     * set those itself.
     */
    public void reset() {
        this.enterListener = null;
        this.exitListener = null;
        this.exitTime = 0;
        this.resumeListener = null;
        this.resumeTime = 0;
        this.suspended = false;
        this.confidence = 99;
        this.index = 0;
    }

    /**
     * Plain int phase codes numbered 1 through 6; nothing in this class reads them or stores a
     * phase.
     */
    public static class Phase {
        public static int phaseInit = 1;
        public static int phaseMatching = 2;
        public static int phaseTracking = 3;
        public static int phaseSuspended = 4;
        public static int phaseRecovering = 5;
        public static int phaseStopped = 6;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public CameraState getEnterListener() {
        return enterListener;
    }

    public void setEnterListener(CameraState enterListener) {
        this.enterListener = enterListener;
    }

    public void setExitListener(CameraState exitListener) {
        this.exitListener = exitListener;
    }

    public void setExitTime(long exitTime) {
        this.exitTime = exitTime;
    }

    public void setResumeListener(CameraState resumeListener) {
        this.resumeListener = resumeListener;
    }

    public void setResumeTime(long resumeTime) {
        this.resumeTime = resumeTime;
    }

    public int getConfidence() {
        return confidence;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

    public void setState(SctxStateEnum state) {
        this.state = state;
    }

    /**
     * True only when the session is not suspended and both the enter and resume camera states are
     * set; the exit state and enabled play no part.
     */
    public boolean isReady() {
        return !suspended && resumeListener != null && enterListener != null;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
