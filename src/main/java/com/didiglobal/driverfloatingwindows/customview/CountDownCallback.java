package com.didiglobal.driverfloatingwindows.customview;

/**
 * Told when a count-down floating view closes: by its close button (3) or when its time runs out
 * (2), with the seconds that were left.
 */
public interface CountDownCallback {
    void onClose(int status, int countDownSeconds);
}
