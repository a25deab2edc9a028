/*
 * Mutable box for a DriverMonitorModel; null until a caller assigns it.
 */
package com.didiglobal.driver.comp.safetoolkit.holder;

import com.didiglobal.driver.comp.safetoolkit.model.DriverMonitorModel;

public class MonitorModelHolder {
    public DriverMonitorModel monitorModel;
}
