package com.didi.safetoolkit.business.monitor;

import com.didi.safetoolkit.business.toolkit.model.SfViewMonitorMenuModel;

/** Gets the monitor menu's info once it is fetched. */
public interface MonitorInfoCallback {
    void onMonitorInfo(SfViewMonitorMenuModel model);
}
