package com.didi.map.sdk.trafficreport.view.secondary.report;

import android.content.Context;

import com.didi.map.sdk.trafficreport.view.secondary.model.EventBasicParam;
import com.didi.map.sdk.trafficreport.view.secondary.model.EventDetailParam;
import com.didi.map.sug.business.data.SugDriverInfo;

/**
 * 上报详情界面的数据操作定义
 */
public interface ReportDetailContract {
    /**
     * 上报事件信息
     */
    void reportEvent(EventBasicParam basicParams, EventDetailParam detailParams);

    /**
     * 根据经纬度从反解
     */
    void queryLocation(Context appContext, SugDriverInfo trafficDriverInfo);
}
