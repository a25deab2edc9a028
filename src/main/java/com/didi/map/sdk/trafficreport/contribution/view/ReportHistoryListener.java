/*
 * Callbacks for a paged report-history list: load start, end and failure with a code, refresh,
 * page loaded, removal by index, appending a page and setting the footer state code.
 */
package com.didi.map.sdk.trafficreport.contribution.view;

import com.didi.map.sdk.trafficreport.contribution.model.HistoryReportItem;

import java.util.List;

public interface ReportHistoryListener {

    void onLoadStart();

    void onLoadEnd();

    void onRefresh();

    void onItemRemoved(int index);

    void appendItems(List<HistoryReportItem> nextPage);

    void setFooterState(int footerState);

    void onLoadFailed(int code);

    void onPageLoaded(int page);
}
