/*
 * Loads the driver's report history a page at a time through EventRequestManager, PAGE_CAP items
 * per page. A load sets the footer to loading, converts each EventHisItem of the reply into a
 * HistoryReportItem, appends the page to the adapter, records the page number, and then sets the
 * footer from hasMore. footerState and loadedPage are shared by the scroll listener and the load
 * steps: scrolling to the footer asks for loadedPage + 1, but only while the footer shows "more".
 */
package com.didi.map.sdk.trafficreport.contribution.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.map.sdk.proto.driver_gl.event.ButtonModeInfo;
import com.didi.map.sdk.proto.driver_gl.event.EventHisItem;
import com.didi.map.sdk.proto.driver_gl.event.EventHisRes;
import com.didi.map.sdk.trafficreport.contribution.model.EventHandleStatus;
import com.didi.map.sdk.trafficreport.contribution.model.HistoryReportItem;
import com.didi.map.sdk.trafficreport.contribution.model.RequestData;
import com.didi.map.sdk.trafficreport.feedback.TrafficLog;
import com.didi.map.sdk.trafficreport.feedback.UiUtil;
import com.didi.map.sdk.trafficreport.request.EventRequestManager;
import com.didiglobal.driver.au.R;
import com.squareup.wire.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * "My contribution": the driver's reported events, loaded page by page as the list is scrolled to
 * its footer. The static instance reference lets stop() finish the screen from outside.
 */
public class ContributionActivity extends BaseLocaleActivity implements ReportHistoryListener {
    private static final String TAG = "ContributionActivity";
    /**
     * Page size sent with every history request.
     */
    private static final int PAGE_CAP = 20;
    // footer states, as ReportHistoryAdapter shows them
    private static final int FOOTER_MORE = 10;
    /**
     * While loading, scrolling does not start another request.
     */
    private static final int FOOTER_LOADING = 11;
    /**
     * Set when the server reports no further pages, which ends scroll-driven loading.
     */
    private static final int FOOTER_END = 12;

    /**
     * Weak, so the static field does not keep a closed screen from being collected.
     */
    private static WeakReference<ContributionActivity> instance;
    private RequestData requestData;
    private ReportHistoryAdapter adapter;
    /**
     * Kept equal to the adapter's footer state by setFooterState; only FOOTER_MORE lets scrolling
     * load.
     */
    private int footerState = FOOTER_MORE;
    /**
     * Last page that loaded successfully, 0 before any; the next scroll load asks for this plus
     * one.
     */
    private int loadedPage = 0;

    /**
     * Null arguments are logged and ignored; the RequestData goes through the intent as a
     * Serializable extra under "request_data", which onCreate reads back.
     */
    public static void start(Activity activity, RequestData requestData) {
        if (activity == null || requestData == null) {
            TrafficLog.debug(TAG, "start fail: param error");
            return;
        }
        Intent intent = new Intent(activity, ContributionActivity.class);
        intent.putExtra("request_data", requestData);
        activity.startActivity(intent);
    }

    /**
     * Finishes the screen if it is still alive, and clears the reference in every case.
     */
    public static void stop() {
        if (instance != null && instance.get() != null) {
            instance.get().finish();
        }
        instance = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so stop() can reach this screen as soon as it exists.
        instance = new WeakReference<>(this);
        setContentView(R.layout.layout_traffic_contribution_activity);
        requestData = (RequestData) getIntent().getSerializableExtra("request_data");
        findViewById(R.id.contribution_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.contribution_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        adapter = new ReportHistoryAdapter(this, false);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The footer coming into sight asks for the next page, once per page.
                if (footerState == FOOTER_MORE
                        && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    // loadPage sets the footer to loading before it sends, so further scroll
                    // events wait until this reply arrives.
                    loadPage(loadedPage + 1);
                }
            }
        });
        // The first load asks for page 1.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only if it still points here: a newer screen may already hold
        // it, and clearing it would leave stop() unable to finish that screen.
        if (instance != null && instance.get() == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void loadPage(int page) {
        onLoadStart();
        // The callback keeps the page it asked for, so the reply records the right page number.
        EventRequestManager.getInstance().requestContributionHistory(requestData, page, PAGE_CAP,
                message -> onHistoryFetched(page, message));
    }

    private void onHistoryFetched(int page, Message message) {
        onLoadEnd();
        // Failure covers a reply that is not an EventHisRes (a null one included), a null ret, or
        // a nonzero ret. The logged code is ret when it exists, else -1: a null reply logs -1, ret
        // 5 logs 5.
        if (!(message instanceof EventHisRes) || ((EventHisRes) message).ret == null
                || ((EventHisRes) message).ret != 0) {
            onLoadFailed(message instanceof EventHisRes && ((EventHisRes) message).ret != null
                    ? ((EventHisRes) message).ret : -1);
            return;
        }
        EventHisRes res = (EventHisRes) message;
        List<HistoryReportItem> items = new ArrayList<>();
        // A null item list appends an empty page, which still counts as loaded.
        if (res.items != null) {
            for (EventHisItem hisItem : res.items) {
                items.add(toReportItem(hisItem));
            }
        }
        appendItems(items);
        // loadedPage advances only here, so after a failed load the next scroll asks for the same
        // page again.
        onPageLoaded(page);
        // A null or false hasMore ends paging.
        setFooterState(Boolean.TRUE.equals(res.hasMore) ? FOOTER_MORE : FOOTER_END);
    }

    /**
     * Fills the positional fields; an unknown status code gives a null status, and a null useful
     * count or time gives 0. Mode entries without a button mode are dropped, and a repeated mode
     * keeps the last URL, since SparseArray.put replaces.
     */
    private static HistoryReportItem toReportItem(EventHisItem hisItem) {
        HistoryReportItem item = new HistoryReportItem();
        item.a = hisItem.title;
        item.b = hisItem.roadName;
        item.d = EventHandleStatus.fromCode(hisItem.status);
        item.e = hisItem.usefulCount == null ? 0 : hisItem.usefulCount;
        item.g = hisItem.reportTime == null ? 0 : hisItem.reportTime;
        if (hisItem.modeInfo != null) {
            for (ButtonModeInfo modeInfo : hisItem.modeInfo) {
                if (modeInfo.buttonMode != null) {
                    item.h.put(modeInfo.buttonMode, modeInfo.buttonPicUrl);
                }
            }
        }
        return item;
    }

    @Override
    public void onLoadStart() {
        setFooterState(FOOTER_LOADING);
    }

    @Override
    public void onLoadEnd() {
        TrafficLog.debug(TAG, "history page loaded");
    }

    @Override
    public void onRefresh() {
        // Resets the page counter and asks for page 1.
        loadedPage = 0;
        loadPage(1);
    }

    @Override
    public void onItemRemoved(int index) {
        adapter.notifyItemRemoved(index);
    }

    @Override
    public void appendItems(List<HistoryReportItem> nextPage) {
        adapter.addItems(nextPage);
    }

    @Override
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // The adapter draws the footer from this state.
        adapter.setFooterState(footerState);
    }

    @Override
    public void onLoadFailed(int code) {
        TrafficLog.debug(TAG, "history load failed: " + code);
        // The footer returns to "more" so that scrolling to it retries the load.
        setFooterState(FOOTER_MORE);
        UiUtil.showToast(this, getString(R.string.GDriver_DriverReports_ehvl_Plew));
    }

    @Override
    public void onPageLoaded(int page) {
        loadedPage = page;
    }
}
