/*
 * One-shot filter driven by the static pendingFlag. Any code can set the flag; matches is true
 * while it is non-zero. Reading the result consumes it: the flag becomes listenStatus and is reset
 * to 0.
 */
package com.didiglobal.driver.collect.filter;

import com.didichuxing.driver.sdk.push.protobuf.DriverOrderFilterType;
import com.didiglobal.driver.collect.ReportFilterModel;
import com.didiglobal.driver.order.filter.OrderFilter;

public class PendingFlagFilter implements OrderFilter {

    ReportFilterModel reportModel = new ReportFilterModel();

    /**
     * Static, so one flag is shared by every instance and every caller.
     */
    public static int pendingFlag = 0;

    @Override
    public Object getResult() {
        // Reading the result clears the flag, so a second call without a new flag gives
        // listenStatus 0.
        return consumeFlag();
    }

    @Override
    public boolean matches(Object order) {
        return pendingFlag != 0;
    }

    @Override
    public DriverOrderFilterType getFilterType() {
        return null;
    }

    public ReportFilterModel consumeFlag() {
        resetModel();
        // Example: pendingFlag 3 gives listenStatus 3, then the flag drops to 0 and matches turns
        // false.
        reportModel.listenStatus = pendingFlag;
        pendingFlag = 0; // 置为0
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
