/*
 * Minimal view contract: show the view, set its state by position, and hand it an EventCategory2
 * through setCallback.
 */
package com.didi.map.sdk.trafficreport;

import com.didi.map.sdk.trafficreport.eventmodel.EventCategory2;

public interface TrafficReportView {
    /**
     * 显示view
     */
    void show();

    /**
     * 设置view的状态
     */
    void setState(int position);

    /**
     * 设置事件分类
     */
    void setCallback(EventCategory2 category2);
}
