/*
 * Receives a report's result code and message, and a new address with its coordinates;
 * ReportDetailFragment treats error 0 as success.
 */
package com.didi.map.sdk.trafficreport.view.secondary;

import com.didi.common.map.model.LatLng;

public interface ReportDetailCallback {
    void onReportResult(int error, String errorMessage);
    void onLocationChanged(String address, LatLng latLng);
}
