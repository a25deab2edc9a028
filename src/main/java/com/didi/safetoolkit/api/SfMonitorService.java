package com.didi.safetoolkit.api;

import android.content.Context;

import com.didi.safetoolkit.business.monitor.MonitorInfoCallback;
import com.didi.safetoolkit.business.monitor.MonitorUploadCallback;

/**
 * What the safety toolkit asks of the host app for trip monitoring: scene changes, the monitor
 * menu's info, and the driver's choice to upload.
 */
public interface SfMonitorService {

    void onSceneChanged(Context context, int sceneType);

    void getMonitorInfo(MonitorInfoCallback listener);

    void uploadMonitorState(Context activity, int serviceState, int pageType, MonitorUploadCallback uplodeListener);
}
