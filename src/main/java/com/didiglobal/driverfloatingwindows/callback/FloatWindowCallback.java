package com.didiglobal.driverfloatingwindows.callback;

import com.didiglobal.driverfloatingwindows.log.Logger;

/**
 * The service through which the app tells the floating windows whether they are on and logs what
 * they do; the app registers its implementation, and ProxyLogger loads it.
 */
public interface FloatWindowCallback extends Logger {
}
