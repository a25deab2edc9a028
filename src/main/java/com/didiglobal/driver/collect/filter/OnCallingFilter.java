/*
 * Filters while the device is in a phone call. matches checks the call state each time, and
 * getResult returns a fresh model with rtStatus 1001 and listenStatus 1. getFilterType also writes
 * a discard line to the log file each time it is called.
 */
package com.didiglobal.driver.collect.filter;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.push.protobuf.DriverOrderFilterType;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didiglobal.driver.collect.ReportFilterModel;
import com.didiglobal.driver.order.filter.OrderFilter;

public class OnCallingFilter implements OrderFilter {

    ReportFilterModel reportModel = new ReportFilterModel();

    @Override
    public Object getResult() {
        return getReportModel();
    }

    @Override
    public boolean matches(Object order) {
        // Asks for the call state of the application context on every call; nothing is cached.
        return AppInfoUtil.isInCall(DriverApplication.getInstance().getApplication());
    }

    @Override
    public DriverOrderFilterType getFilterType() {
        DriverLogger.getInstance().logFile2("Order discard while calling.");
        return DriverOrderFilterType.DriverOrderFilterType_OnCalling;
    }

    /**
     * Resets first so carpool and orderBizType are always null in this filter's result.
     */
    public ReportFilterModel getReportModel() {
        resetModel();
        reportModel.rtStatus = 1001;
        reportModel.listenStatus = 1;
        return reportModel;
    }

    private void resetModel() {
        if (reportModel == null) {
            reportModel = new ReportFilterModel();
        } else {
            reportModel.reset();
        }
    }
}
