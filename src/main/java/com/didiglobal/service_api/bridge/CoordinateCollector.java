/*
 * Fills a coordinate-collection protobuf request builder and reports a batch size.
 */
package com.didiglobal.service_api.bridge;

import com.didichuxing.driver.sdk.push.protobuf.CollectSvrCoordinateReq;

public interface CoordinateCollector {

    void fillRequest(CollectSvrCoordinateReq.Builder builder);

    int getBatchSize();
}
