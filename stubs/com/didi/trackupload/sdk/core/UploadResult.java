/*
 * Stand-in for the upload results of the maker's track upload SDK (not served), with the key each
 * is counted under in reports.
 */
package com.didi.trackupload.sdk.core;

public enum UploadResult {
    SUCCESS("success"),
    ERR_NETWORK("err_network"),
    ERR_NOT_CONNECTED("err_not_connected"),
    ERR_TIMEOUT("err_timeout"),
    ERR_UNKNOWN("err_unknown");

    private final String reportKey;

    UploadResult(String reportKey) {
        this.reportKey = reportKey;
    }

    public String getReportKey() {
        return reportKey;
    }
}
