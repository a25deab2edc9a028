package com.didi.map.sdk.trafficreport;

public interface TrafficReportListener {
    /**
     * onStart and onCancel have empty defaults, so only onProgress and onFinish must be
     * implemented.
     */
    default void onStart() {}

    /**
     * @param progress 当前的进度
     */
    void onProgress(int progress);

    /**
     * @param code     结果码
     * @param isSelect 是否选中
     */
    void onFinish(int code, boolean isSelect);

    default void onCancel() {}
}
