package com.didiglobal.driverfloatingwindows.log;

import com.didiglobal.driverfloatingwindows.callback.FloatWindowCallback;

/** The name under which the app implements FloatWindowCallback. */
public interface Logger2 extends FloatWindowCallback {
}
