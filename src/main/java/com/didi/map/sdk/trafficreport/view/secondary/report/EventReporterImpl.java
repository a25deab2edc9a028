/*
 * Implements ReportDetailContract by sending event reports through the shared EventRequestManager
 * and by turning the device location into an address. Both paths are asynchronous and end in the
 * ReportDetailCallback given to the constructor. reportEvent ends in onReportResult through
 * reportCallback, and queryLocation ends in onLocationChanged after a reverse-geocode lookup.
 */
package com.didi.map.sdk.trafficreport.view.secondary.report;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.proto.driver_gl.event.EventReportRes;
import com.didi.map.sdk.trafficreport.feedback.TrafficLog;
import com.didi.map.sdk.trafficreport.feedback.TrafficTracker;
import com.didi.map.sdk.trafficreport.request.EventRequestManager;
import com.didi.map.sdk.trafficreport.view.secondary.ReportDetailCallback;
import com.didi.map.sdk.trafficreport.view.secondary.model.EventBasicParam;
import com.didi.map.sdk.trafficreport.view.secondary.model.EventDetailParam;
import com.didi.map.sug.base.ResponseCallback;
import com.didi.map.sug.business.data.GeoInfo;
import com.didi.map.sug.business.data.SugDriverInfo;
import com.didi.map.sug.business.remote.SearchAddressModel;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.squareup.wire.Message;

/**
 * 用于实现上报的类
 */
public class EventReporterImpl implements ReportDetailContract {
    private final static String TAG = EventReporterImpl.class.getSimpleName();

    protected Context appContext;
    protected ReportDetailCallback listener;
    private final EventRequestManager reporter;
    private SearchAddressModel geoSearch;

    /**
     * Turns any response into an error code and a message; a result that is not an EventReportRes,
     * null included, is passed on as -1 with an empty message.
     */
    private final EventRequestManager.ResponseCallback reportCallback = new EventRequestManager.ResponseCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinishToFetch(Message result) {
            int errNo = -1;
            String msg = "";

            if (result instanceof EventReportRes) {
                EventReportRes res = (EventReportRes) result;
                errNo = res.ret;
                // A null message becomes an empty string, so the listener never receives null
                // here.
                msg = res.msg != null ? res.msg : "";
                TrafficLog.debug(TAG, "report result code = " + errNo + ", msg: " + res.msg);
            } else {
                TrafficLog.debug(TAG, "reportTrafficEvent res is null");
            }

            if (listener != null) {
                listener.onReportResult(errNo, msg);
            }
        }
    };

    public EventReporterImpl(Context ctx, ReportDetailCallback cb) {
        // Only the application context is kept, not the context passed in.
        appContext = ctx.getApplicationContext();
        listener = cb;
        reporter = EventRequestManager.getInstance();
    }

    private void queryGeoInfo(Context context, SugDriverInfo trafficDriverInfo) {
        // The search model is created on the first query and reused afterwards.
        if (geoSearch == null) {
            geoSearch = new SearchAddressModel(context);
        }

        DIDILocation loc = TrafficTracker.getLocation(context);
        // Without a location no lookup is made, and the listener gets null for both the address
        // and the point. This lets it tell the case apart from a lookup that found no address,
        // where the point is still given.
        if (loc == null) {
            if (listener != null) {
                listener.onLocationChanged(null, null);
            }

            return;
        }

        final LatLng curLoc = new LatLng(loc.d(), loc.e());
        geoSearch.reverseGeocode(context, trafficDriverInfo, curLoc, new ResponseCallback<GeoInfo>() {
            @Override
            public void onSuccess(final GeoInfo geoInfo) {
                if (null != geoInfo && geoInfo.geoInfo != null && geoInfo.geoInfo.size() > 0) {
                    // The first item with a non-null address is reported and the loop stops there;
                    // items missing base info or an address are skipped.
                    for (GeoInfo.GeoItem item : geoInfo.geoInfo) {
                        if (item != null && item.baseInfo != null && item.baseInfo.address != null) {
                            if (listener != null) {
                                listener.onLocationChanged(item.baseInfo.address, curLoc);
                            }

                            return;
                        }
                    }
                }

                if (listener != null) {
                    listener.onLocationChanged(null, curLoc);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (listener != null) {
                    listener.onLocationChanged(null, curLoc);
                }
            }
        });
    }

    @Override
    public void reportEvent(EventBasicParam basicParams, EventDetailParam detailParams) {
        // With a null param the call is dropped, and no result callback follows.
        if (reporter != null && basicParams != null && detailParams != null) {
            reporter.reportTrafficEventWithDetail(basicParams, detailParams, reportCallback);
        }
    }

    @Override
    public void queryLocation(Context context, SugDriverInfo trafficDriverInfo) {
        // Null arguments end the call with no callback at all.
        if (context != null && trafficDriverInfo != null) {
            queryGeoInfo(context, trafficDriverInfo);
        }
    }
}
