/*
 * Passes security report events to WsgAdapter only when both event and data are non-blank, and
 * logs each report. Otherwise nothing is sent and the inputs are logged as an error.
 */
package com.didiglobal.biz_flutter.report;

import com.didi.security.wireless.adapter.WsgAdapter;
import com.didiglobal.driver.driver_uni_business.channel.wsg.ReportHandler;
import com.didiglobal.driver.util.TextUtil;
import com.didichuxing.driver.sdk.log.DriverLogger;

public class WsgReportNative implements ReportHandler {

    private final String tag = "WsgSdkUniNativeImpl";

    @Override
    public void report(String event, String data) {
        if (!TextUtil.isBlank(event) && !TextUtil.isBlank(data)) {
            WsgAdapter.report(event, data);
            DriverLogger.getInstance().info(tag,"report : event:"+event+" ; data"+data);
        } else {
            DriverLogger.getInstance().error(tag,"report error: event:"+event+" ; data"+data);
        }
    }
}
