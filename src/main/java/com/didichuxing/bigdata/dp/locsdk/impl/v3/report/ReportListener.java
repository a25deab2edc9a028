package com.didichuxing.bigdata.dp.locsdk.impl.v3.report;

import com.didichuxing.bigdata.dp.locsdk.LocError;

/**
 * Implemented by LocReporter; each call counts one outcome.
 */
public interface ReportListener {
    void onSuccess();
    void onError(LocError error);
}
