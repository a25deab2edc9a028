/*
 * Implements TrafficReporter on top of an ITrafficReportDelegate, turning TrackRecord and
 * TrackStatus values into feedback and report requests. initReporter must run first to create the
 * delegate; until then, and after destroy, every show, update and hide call only logs or does
 * nothing. The view-showing methods also need the owner Activity from viewInternal, and
 * showReportView further needs a position passed to setDriverLocation. Each request combines
 * record fields with the user ID, content and extra held by DriverInfoManager.
 */
package com.didichuxing.map.maprouter.sdk.traffic;

import android.content.Context;

import com.didi.common.map.DidiMap2;
import com.didi.map.sdk.proto.driver_gl.DoublePoint;
import com.didi.map.sdk.trafficreport.DefaultTrafficReportDelegate;
import com.didi.map.sdk.trafficreport.ITrafficReportDelegate;
import com.didi.map.sdk.trafficreport.ITrafficReportDelegate.DismissCallback;
import com.didi.map.sdk.trafficreport.ITrafficReportDelegate.FeedbackRequest;
import com.didi.map.sdk.trafficreport.ITrafficReportDelegate.FeedbackTriggerType;
import com.didi.map.sdk.trafficreport.ITrafficReportDelegate.ReportRequest;
import com.didi.map.sdk.trafficreport.ITrafficReportDelegate.ReportSource;
import com.didi.map.sdk.trafficreport.ITrafficReportDelegate.ReportSourceType;
import com.didi.map.sdk.trafficreport.eventmodel.FeedbackInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ntp.TimeServiceManager;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract.IViewInternal;
import com.didichuxing.map.maprouter.sdk.traffic.model.TrackRecord;
import com.didichuxing.map.maprouter.sdk.traffic.model.TrackStatus;
import com.didichuxing.map.maprouter.sdk.util.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didi.map.sdk.maprouter.driver.DriverInfoManager;

public class TrafficReporterImpl implements TrafficReporter {
    /**
     * Null until initReporter creates it and again after destroy; each method checks it before
     * use.
     */
    private ITrafficReportDelegate reporter;
    /**
     * Latest position from setDriverLocation; showReportView refuses to run while it is null.
     */
    private DIDILocation driverLocation;
    private IViewInternal viewInternal;
    private Context context;
    protected DidiMap2 mapView;

    /**
     * Only keeps the references; no delegate exists until initReporter.
     */
    public TrafficReporterImpl(IViewInternal viewInternal, Context context, DidiMap2 mapView) {
        this.viewInternal = viewInternal;
        this.context = context;
        this.mapView = mapView;
    }

    @Override
    public void initReporter(boolean isOpOpened, int sourceType) {
        // The delegate is created when isOpOpened is true or ApolloUtils.isReportEnabled() returns
        // true; otherwise reporter stays null and the other methods do nothing. Right after
        // creation an initial driver-sourced report is submitted with the mapped source type.
        if (isOpOpened || ApolloUtils.isReportEnabled()) {
            RouterUtils.logDebugFormat("TrafficReporterImpl", "create and init TrafficReport");
            reporter = DefaultTrafficReportDelegate.create(context, isOpOpened);

            ITrafficReportDelegate.ReportRequest reportRequest = new ITrafficReportDelegate.ReportRequest();
            reportRequest.setSource(ITrafficReportDelegate.ReportSource.DRIVER)
                    .setSourceType(toReportSourceType(sourceType))
                    .setUserId(DriverInfoManager.getInstance().getUserId())
                    .setContent(DriverInfoManager.getInstance().getContent())
                    .setExtra(DriverInfoManager.getInstance().getExtra());
            reporter.submitReport(reportRequest);
        } else {
            RouterUtils.logDebugFormat("TrafficReporterImpl", "sIsTrafficReportEnable = " + ApolloUtils.isReportEnabled());
        }
    }

    @Override
    public void setDriverLocation(DIDILocation driverPos) {
        // Only stores the position; showReportView reads it when building its request.
        this.driverLocation = driverPos;
    }

    @Override
    public void getAndShowFeedbackView(final TrackRecord info, final FeedbackCloseListener listener) {
        // A null record returns early, and the listener is then never notified.
        if (info == null) {
            RouterUtils.logDebugFormat("TrafficReporterImpl", "getAndShowTrafficFeedbackView params is null, return ");
            return;
        }
        RouterUtils.logDebugFormat("TrafficReporterImpl", "getAndShowTrafficFeedbackView eventId is " + info.timestamp);
        // Needs a created delegate, a view and an owner Activity; missing any of them only writes
        // a log line.
        if (reporter != null && viewInternal != null && viewInternal.getOwnerActivity() != null) {
            ReportRequest request = new ReportRequest();
            // Location is set only when the record has a position, narrowed from double to float.
            if (info.position != null) {
                request.setLocation(new DoublePoint.Builder()
                        .lat((float) info.position.latitude).lng((float) info.position.longitude).build());
            }
            // Without order info the report ID becomes "0" and the count 0; info.driverId must be
            // non-null because longValue() is called on it.
            request.setReportId(info.orderInfo == null ? "0" : info.orderInfo.getOrderId())
                    .setDuration(info.timestamp)
                    .setSource(ReportSource.DRIVER)
                    .setTimestamp(info.driverId.longValue())
                    .setType(info.status)
                    .setCount(info.orderInfo == null ? 0 : info.orderInfo.getOrderState())
                    .setUserId(DriverInfoManager.getInstance().getUserId())
                    .setContent(DriverInfoManager.getInstance().getContent())
                    .setExtra(DriverInfoManager.getInstance().getExtra());
            // The close lambda goes through notifyFeedbackClosed, which tolerates a null listener.
            reporter.showFeedbackView(viewInternal.getOwnerActivity(), info.valid,
                    request, () -> notifyFeedbackClosed(listener));
        } else {
            RouterUtils.logDebugFormat("TrafficReporterImpl", "There are not enough conditions to getAndShowTrafficFeedbackView");
        }
    }

    private static void notifyFeedbackClosed(FeedbackCloseListener listener) {
        if (listener != null) {
            listener.onFeedBackViewClosed();
        }
    }

    @Override
    public void showFeedbackView(TrackRecord info) {
        if (info == null) {
            RouterUtils.logDebugFormat("TrafficReporterImpl", "showTrafficFeedbackView params is null, return ");
            return;
        }
        final TrackRecord TrackRecord = info;
        RouterUtils.logDebugFormat("TrafficReporterImpl", "showTrafficFeedbackView eventId is " + TrackRecord.timestamp);
        if (reporter != null && viewInternal != null && viewInternal.getOwnerActivity() != null) {
            FeedbackRequest feedbackRequest = new FeedbackRequest(viewInternal.getOwnerActivity());
            feedbackRequest.setAnonymous(TrackRecord.valid)
                    .setTitle(TrackRecord.orderId)
                    .setDescription(TrackRecord.routeName)
                    .setOptions(TrackRecord.trafficReports)
                    .setScore(1);
            // 触发方式：1为主动上报，0为被动上报
            if (TrackRecord.speed == 0) {
                feedbackRequest.setTriggerType(FeedbackTriggerType.TRIGGER_BY_ENGINE);
            } else if (TrackRecord.speed == 1) {
                feedbackRequest.setTriggerType(FeedbackTriggerType.TRIGGER_BY_USER);
            }

            ReportRequest request = new ReportRequest();
            if (TrackRecord.position != null) {
                request.setLocation(new DoublePoint.Builder()
                        .lat((float) TrackRecord.position.latitude).lng((float) TrackRecord.position.longitude).build());
            }
            // A missing order here gives an empty report ID and count -1, unlike the "0" and 0
            // used by getAndShowFeedbackView and showReportView.
            request.setReportId(TrackRecord.orderInfo == null ? "" : TrackRecord.orderInfo.getOrderId())
                    .setDuration(TrackRecord.timestamp)
                    .setSource(ReportSource.DRIVER)
                    .setTimestamp(TrackRecord.driverId.longValue())
                    .setType(TrackRecord.status)
                    .setCount(TrackRecord.orderInfo == null ? -1 : TrackRecord.orderInfo.getOrderState())
                    .setUserId(DriverInfoManager.getInstance().getUserId())
                    .setContent(DriverInfoManager.getInstance().getContent())
                    .setExtra(DriverInfoManager.getInstance().getExtra());

            // Dismissing the feedback view chains into showReportView with a status built from the
            // record: eta 2, which toReportSourceType maps to SCENE_ENTRANCE, and count 1, used as
            // the score. That view still needs driverLocation, so it is skipped if no position has
            // been set.
            reporter.showFeedbackWithDismiss(context, feedbackRequest, request, new DismissCallback() {
                @Override
                public void onDismiss() {
                    TrackStatus TrackStatus = new TrackStatus();
                    TrackStatus.enabled = TrackRecord.valid;
                    TrackStatus.eta = 2;
                    TrackStatus.count = 1;
                    TrackStatus.order = TrackRecord.orderInfo;
                    TrackStatus.driverId = TrackRecord.driverId;
                    showReportView(TrackStatus);
                }
            });
        } else {
            RouterUtils.logDebugFormat("TrafficReporterImpl", "There are not enough conditions to showTrafficFeedbackView");
        }
    }

    @Override
    public void updateFeedbackInfo(TrackRecord info) {
        if (info == null) {
            RouterUtils.logDebugFormat("TrafficReporterImpl", "updateFeedbackInfo params is null, return ");
            return;
        }
        RouterUtils.logDebugFormat("TrafficReporterImpl", "updateFeedbackInfo");
        // The record timestamp is the ID passed to showFeedbackWithId, with the order ID as title.
        if (reporter != null) {
            FeedbackRequest feedbackRequest = new FeedbackRequest(viewInternal.getOwnerActivity());
            feedbackRequest.setTitle(info.orderId);
            reporter.showFeedbackWithId(info.timestamp, feedbackRequest);
        }
    }

    @Override
    public void hideFeedbackView() {
        RouterUtils.logDebugFormat("TrafficReporterImpl", "hideTrafficFeedbackView");
        // Uses clearFeedback; hideReportView calls hideFeedback and destroy calls dismissFeedback
        // instead.
        if (reporter != null) {
            reporter.clearFeedback();
        }
    }

    @Override
    public void hideFeedbackViewDelayed(TrackRecord info, long duration) {
        if (info == null) {
            RouterUtils.logDebugFormat("TrafficReporterImpl", "hideTrafficFeedbackViewDelayed params is null, return ");
            return;
        }
        RouterUtils.logDebugFormat("TrafficReporterImpl", "hideTrafficFeedbackViewDelayed delayMillis = " + duration);
        // Packs timestamp, driver ID, status, order ID, user ID and order state into a
        // FeedbackInfo and submits it keyed by the timestamp, passing duration along; a missing
        // order gives an empty ID and state -1.
        if (reporter != null) {
            String orderId = info.orderInfo == null ? "" : info.orderInfo.getOrderId();
            int orderState = info.orderInfo == null ? -1 : info.orderInfo.getOrderState();
            FeedbackInfo feedbackInfo = new FeedbackInfo(info.timestamp,
                    info.driverId, info.status, orderId, DriverInfoManager.getInstance().getUserId(), orderState);
            reporter.submitWithListener(info.timestamp, feedbackInfo, duration);
        }
    }

    @Override
    public void showReportView(TrackStatus info) {
        if (info == null) {
            RouterUtils.logDebugFormat("TrafficReporterImpl", "showTrafficReportView params is null, return");
            return;
        }
        RouterUtils.logDebugFormat("TrafficReporterImpl", "showTrafficReportView form " + info.count);
        RouterUtils.logDebugFormat("TrafficReporterImpl", "showTrafficReportView entrance " + info.eta);
        // Beyond the delegate, view and Activity, a driver position is required; without one the
        // method logs and returns.
        if (reporter != null && viewInternal != null && viewInternal.getOwnerActivity() != null) {
            if (driverLocation == null) {
                RouterUtils.logDebugFormat("TrafficReporterImpl", "mDriverPos is null");
                return;
            }
            FeedbackRequest feedbackRequest = new FeedbackRequest(viewInternal.getOwnerActivity());
            feedbackRequest.setAnonymous(info.enabled).setScore(info.count);
            ReportRequest request = new ReportRequest();
            // The location carries both double (dlat, dlng) and float (lat, lng) coordinates;
            // speed and bearing are truncated, so a bearing of 271.8 becomes 271, and the
            // millisecond times use integer division, so 12,999 becomes 12. info.eta picks the
            // source type.
            request.setLocation(new DoublePoint.Builder()
                    .dlat(driverLocation.getLatitude()).dlng(driverLocation.getLongitude())
                    .lat((float) driverLocation.getLatitude()).lng((float) driverLocation.getLongitude())
                    .accuracy((double) driverLocation.getAccuracy())
                    // Timestamps are sent in seconds.
                    .timestamp(TimeServiceManager.getInstance().getCurrentTimeMillis() / 1000L)
                    .gpsTimestamp(driverLocation.getTime() / 1000L)
                    .speed((int) driverLocation.getSpeed())
                    .direction((int) driverLocation.getBearing()).build())
                    .setReportId(info.order == null ? "0" : info.order.getOrderId())
                    .setTimestamp(info.driverId.longValue())
                    .setSource(ReportSource.DRIVER)
                    .setSourceType(toReportSourceType(info.eta))
                    .setCount(info.order == null ? 0 : info.order.getOrderState())
                    .setUserId(DriverInfoManager.getInstance().getUserId())
                    .setContent(DriverInfoManager.getInstance().getContent())
                    .setExtra(DriverInfoManager.getInstance().getExtra());

            reporter.showFeedback(context, feedbackRequest, request);
        } else {
            RouterUtils.logDebugFormat("TrafficReporterImpl", "There are not enough conditions to showTrafficReportView");
        }
    }

    /**
     * Maps the entrance code to the delegate's enum: 0 home page, 1 fixed entrance, 2 scene
     * entrance, and anything else, such as -1 or 3, UNKNOWN.
     */
    private ReportSourceType toReportSourceType(int sourceType) {
        switch (sourceType) {
            case 0:
                return ReportSourceType.HOME_PAGE;
            case 1:
                return ReportSourceType.FIXED_ENTRANCE;
            case 2:
                return ReportSourceType.SCENE_ENTRANCE;
            default:
                return ReportSourceType.UNKNOWN;
        }
    }

    @Override
    public void hideReportView() {
        RouterUtils.logDebugFormat("TrafficReporterImpl", "hideTrafficReportView");
        if (reporter != null) {
            reporter.hideFeedback();
        }
    }

    @Override
    public void destroy() {
        // Dismisses any shown feedback and drops the delegate, so later calls do nothing until
        // initReporter creates a new one.
        if (reporter != null) {
            reporter.dismissFeedback();
            reporter = null;
        }
    }
}
