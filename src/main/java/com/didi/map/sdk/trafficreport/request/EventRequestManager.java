/*
 * Builds Wire protobuf request messages for event elements, event details, reports, feedback and
 * contribution history. Each is sent through a RequestTask together with an endpoint URL, an
 * integer request kind and the caller's ResponseCallback. The URLs are static fields fixed when
 * the class loads, and the static block may replace them. Every public method except
 * requestEventInfo shares the requestTask field: a call made while that task has not reached
 * FINISHED is only logged and dropped. requestEventInfo runs its own task on the thread pool
 * executor, so it neither waits for nor blocks the others.
 */
package com.didi.map.sdk.trafficreport.request;

import android.os.AsyncTask;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.h;
import com.didi.map.sdk.proto.driver_gl.DoublePoint;
import com.didi.map.sdk.proto.driver_gl.event.EventDetailReq;
import com.didi.map.sdk.proto.driver_gl.event.EventElementReq;
import com.didi.map.sdk.proto.driver_gl.event.EventFeedbackReq;
import com.didi.map.sdk.proto.driver_gl.event.EventHisReq;
import com.didi.map.sdk.proto.driver_gl.event.EventReportReq;
import com.didi.map.sdk.trafficreport.ITrafficReportDelegate;
import com.didi.map.sdk.trafficreport.feedback.TrafficLog;
import com.didi.map.sdk.trafficreport.contribution.model.RequestData;
import com.didi.map.sdk.trafficreport.hawkeye.FeedBackData;
import com.didi.map.sdk.trafficreport.view.secondary.model.EventBasicParam;
import com.didi.map.sdk.trafficreport.view.secondary.model.EventDetailParam;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.l;
import com.didichuxing.bigdata.dp.locsdk.ntp.TimeServiceManager;
import com.squareup.wire.Message;

public class EventRequestManager {
    private final static String LOG_TAG = EventRequestManager.class.getSimpleName();

    private static String elementsUrl = "https://api.example/event/elements/";

    private static String reportUrl = "https://api.example/event/report/";

    private static String feedbackUrl = "https://api.example/event/feedback/";

    private static String historyUrl = "https://api.example/event/history/";

    private static String detailUrl = "https://api.example/event/detail/";

    // 远程开关开启时，用实验参数覆盖各接口地址
    static {
        // Each default passed to params.a equals the field initializer, so a key missing from the
        // parameters leaves that URL as it was. When this branch is skipped or params is null, all
        // five URLs keep their initializers.
        l experiment = a_2.a("global_map_hawaii_traffic_report_test_url");
        if (experiment.c()) {
            j params = experiment.d();
            if (params != null) {
                String defaultElementsUrl = "https://api.example/event/elements/";
                elementsUrl = params.a("event_element", defaultElementsUrl);
                String defaultReportUrl = "https://api.example/event/report/";
                reportUrl = params.a("event_report", defaultReportUrl);
                String defaultFeedbackUrl = "https://api.example/event/feedback/";
                feedbackUrl = params.a("event_feedback", defaultFeedbackUrl);
                String defaultHistoryUrl = "https://api.example/event/history/";
                historyUrl = params.a("event_history", defaultHistoryUrl);
                String defaultDetailUrl = "https://api.example/event/detail/";
                detailUrl = params.a("event_detail", defaultDetailUrl);
                TrafficLog.debug(LOG_TAG,"global_map_hawaii_traffic_report_test_url test url");
            }
        }
    }

    /**
     *  用于保证 EventRequestManager 是单例模式
     */
    private static class InstanceHolder {
        /**
         * The JVM initializes InstanceHolder, and so builds the single instance, only on the first
         * getInstance call.
         */
        private final static EventRequestManager instance = new EventRequestManager();
    }

    public static EventRequestManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Last task started by a busy-guarded method. It blocks the next guarded call of any kind
     * until its status is FINISHED, so a pending report also turns away a history request.
     */
    private RequestTask requestTask;

    private EventRequestManager() {
    }

    public void requestEventElements(ITrafficReportDelegate.ReportRequest value, ResponseCallback callback) {
        TrafficLog.debug(LOG_TAG, "requestEventElements !!!");
        // Every guarded method repeats this check before starting a task with execute, AsyncTask's
        // default serial executor. A rejected call returns without passing its callback anywhere.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            TrafficLog.debug(LOG_TAG, "require event elements req busy");
            return;
        }
        // The request message is built only after the busy check passes, so a dropped call builds
        // nothing and logs only the busy message.
        requestTask = new RequestTask(buildEventElementReq(value), 0, callback);
        requestTask.execute(elementsUrl);
    }

    public void requestEventInfo(ITrafficReportDelegate.ReportRequest value, ResponseCallback callback) {
        TrafficLog.debug(LOG_TAG, "requestEventInfo !!!");
        // Kept in a local rather than in requestTask, so several detail requests can run at once,
        // alongside a guarded task.
        RequestTask task = new RequestTask(buildEventDetailReq(value), 5, callback);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, detailUrl);
    }

    public void reportTrafficEvent(ITrafficReportDelegate.ReportRequest value, int reportType, ResponseCallback callback) {
        TrafficLog.debug(LOG_TAG, "reportTrafficEvent !!!");
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            TrafficLog.debug(LOG_TAG, "report traffic event req busy");
            return;
        }
        // Kind 1 and reportUrl are shared with reportTrafficEventWithDetail, which differs only in
        // how the message is built.
        requestTask = new RequestTask(buildEventReportReq(value, reportType), 1, callback);
        requestTask.execute(reportUrl);
    }

    public void reportTrafficEventWithDetail(EventBasicParam basicParam, EventDetailParam detailParam, ResponseCallback callback) {
        TrafficLog.debug(LOG_TAG, "reportTrafficEventWithDetail !!!");
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            TrafficLog.debug(LOG_TAG, "report traffic event req busy");
            return;
        }
        requestTask = new RequestTask(buildEventReportReqWithDetail(basicParam, detailParam), 1, callback);
        requestTask.execute(reportUrl);
    }

    public void feedbackTrafficEvent(ITrafficReportDelegate.ReportRequest value, int type, ResponseCallback callback) {
        TrafficLog.debug(LOG_TAG, "feedbackTrafficEvent !!!");
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            TrafficLog.debug(LOG_TAG, "feedback traffic event req busy");
            return;
        }
        // Kind 2 and feedbackUrl are shared with feedbackHawkEyeEvent.
        requestTask = new RequestTask(buildEventFeedbackReq(value, type), 2, callback);
        requestTask.execute(feedbackUrl);
    }

    public void requestContributionHistory(RequestData requestData, int pageNum, int pageCap, ResponseCallback callback) {
        TrafficLog.debug(LOG_TAG, "requestContributionHistory !!!");
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            TrafficLog.debug(LOG_TAG, "require contribution history req busy");
            return;
        }
        // When requestData is null, buildEventHisReq returns null, and the task is still created
        // and executed with that null message.
        requestTask = new RequestTask(buildEventHisReq(requestData, pageNum, pageCap), 3, callback);
        requestTask.execute(historyUrl);
    }

    // 鹰眼上报用的
    public void feedbackHawkEyeEvent(FeedBackData data, ResponseCallback callback) {
        TrafficLog.debug(LOG_TAG, "feedbackHawkEyeEvent !!!");
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            TrafficLog.debug(LOG_TAG, "feedback hawk-eye event req busy");
            return;
        }
        requestTask = new RequestTask(buildHawkEyeFeedbackReq(data), 2, callback);
        requestTask.execute(feedbackUrl);
    }


    /**
     *   ==================================================================
     *   =====================以下用来build对应的Req==========================
     *   ==================================================================
     */

    private EventElementReq buildEventElementReq(ITrafficReportDelegate.ReportRequest request) {
        // ReportRequest fields are mapped across by position rather than by name, as in the other
        // ReportRequest builders: timestamp fills userId, content fills didiVersion and extra
        // fills token. source and sourceType are dereferenced without a null check here, so both
        // must be set.
        EventElementReq.Builder builder = new EventElementReq.Builder();
        builder.timestamp(TimeServiceManager.a().d()/1000)
                .source(request.source.getSource())
                .sourceType(request.sourceType.getType())
                .userId(request.timestamp)
                .didiVersion(request.content)
                .token(request.extra);
        EventElementReq req = builder.build();
        TrafficLog.debug(LOG_TAG, "getEventElementReq %s", req.toString());
        return req;
    }

    private EventDetailReq buildEventDetailReq(ITrafficReportDelegate.ReportRequest request) {
        EventDetailReq.Builder builder = new EventDetailReq.Builder();
        // duration supplies the event id, here and in buildEventFeedbackReq.
        builder.source(request.source.getSource())
                .eventId(request.duration)
                .timestamp(TimeServiceManager.a().d()/1000)
                .userId(request.timestamp)
                .didiVersion(request.content)
                .token(request.extra);
        EventDetailReq req = builder.build();
        TrafficLog.debug(LOG_TAG, "getEventInfoReq:%s", req.toString());
        return req;
    }

    private EventReportReq buildEventReportReq(ITrafficReportDelegate.ReportRequest request, int type) {

        EventReportReq.Builder builder = new EventReportReq.Builder();
        // Unlike buildEventElementReq, a null sourceType is sent as -1 and a null userId becomes
        // curRouteId 0. location goes in unchanged as the event point.
        builder.orderId(request.reportId)
                .source(request.source.getSource())
                .sourceType(request.sourceType == null ? -1 : request.sourceType.getType())
                .eventType(type)
                .timestamp(TimeServiceManager.a().d()/1000)
                .eventPoint(request.location)
                .curRouteId(request.userId != null ? request.userId.longValue() : 0)
                .userId(request.timestamp)
                .didiVersion(request.content)
                .token(request.extra);
        EventReportReq eventReportReq = builder.build();
        TrafficLog.debug(LOG_TAG, "getEventReportReq(%d) %s", type, eventReportReq.toString());
        return eventReportReq;
    }

    private EventReportReq buildEventReportReqWithDetail(EventBasicParam basicParam, EventDetailParam detailParam) {
        EventReportReq.Builder builder = new EventReportReq.Builder();
        // Every value except the timestamp comes from the two parameter objects. The event point
        // goes through buildDoublePoint and may be null, and curRouteId, which buildEventReportReq
        // sets, is left unset here.
        builder.timestamp(TimeServiceManager.a().d()/1000)
                .source(basicParam.getSource())
                .userId(basicParam.getUserID())
                .didiVersion(basicParam.getDidiVersion())
                .orderId(basicParam.getOrderId())
                .sourceType(basicParam.getSceneType())
                .token(basicParam.getToken())
                .eventType(detailParam.getEventType())
                .eventPoint(buildDoublePoint(detailParam.getEventPoint()))
                .locType(detailParam.getLocType())
                .reportLocName(detailParam.getReportLocName())
                .remark(detailParam.getRemark())
                .trustType(detailParam.getTrustType());
        EventReportReq req = builder.build();
        TrafficLog.debug(LOG_TAG, "getEventReportReqWithDetail %s", req.toString());
        return req;
    }

    private EventFeedbackReq buildEventFeedbackReq(ITrafficReportDelegate.ReportRequest request, int type) {
        EventFeedbackReq.Builder builder = new EventFeedbackReq.Builder();
        // feedCode carries the caller's type argument, and location becomes the feedback point.
        builder.eventId(request.duration)
                .source(request.source.getSource())
                .timestamp(TimeServiceManager.a().d()/1000)
                .feedbackPoint(request.location)
                .userId(request.timestamp)
                .feedCode(type)
                .didiVersion(request.content)
                .token(request.extra);
        EventFeedbackReq eventFeedbackReq = builder.build();
        TrafficLog.debug(LOG_TAG, "getEventFeedbackReq(%l, %d) %s", request.duration, type, eventFeedbackReq.toString());
        return eventFeedbackReq;
    }

    // 鹰眼上报用的
    private EventFeedbackReq buildHawkEyeFeedbackReq(FeedBackData data) {
        EventFeedbackReq.Builder builder = new EventFeedbackReq.Builder();
        // Builds the same message as buildEventFeedbackReq, but every field except the timestamp
        // comes from a FeedBackData getter instead of a ReportRequest.
        builder.eventId(data.getEventId())
                .source(data.getSource())
                .timestamp(TimeServiceManager.a().d()/1000)
                .feedbackPoint(data.getEventPos())
                .userId(data.getUserId())
                .feedCode(data.getFeedCode())
                .didiVersion(data.getDidiVersion())
                .token(data.getToken());
        EventFeedbackReq eventFeedbackReq = builder.build();
        TrafficLog.debug(LOG_TAG, "getEventFeedbackReq(%l, %d) %s", data.getEventId(), data.getFeedCode(), eventFeedbackReq.toString());
        return eventFeedbackReq;
    }

    private EventHisReq buildEventHisReq(RequestData requestData, int pageNum, int pageCap) {
        // Returns null instead of throwing when requestData is null; see
        // requestContributionHistory.
        if (requestData == null) {
            TrafficLog.debug(LOG_TAG, "getEventHisReq param requestData is null");
            return null;
        }
        EventHisReq.Builder builder = new EventHisReq.Builder();
        // pageNum and pageCap are forwarded without checks, so zero or negative values reach the
        // request as given.
        builder.userId(requestData.userId)
                .source(requestData.source)
                .pageNum(pageNum)
                .pageCap(pageCap)
                .timestamp(TimeServiceManager.a().d()/1000)
                .didiVersion(requestData.didiVersion)
                .token(requestData.token);
        EventHisReq eventHisReq = builder.build();
        TrafficLog.debug(LOG_TAG, "getEventHisReq %s ", eventHisReq.toString());
        return eventHisReq;
    }

    private DoublePoint buildDoublePoint(LatLng latLng) {
        // Returns null when h.a(latLng) is false, which leaves eventPoint null in the detailed
        // report.
        if (h.a(latLng)) {
            // Coordinates are written twice: narrowed to float in lat and lng, and kept as double
            // in dlat and dlng. A latitude of 39.9087654321 keeps only about 39.90877 in the float
            // field.
            return new DoublePoint.Builder()
                    .lat((float) latLng.latitude)
                    .lng((float) latLng.longitude)
                    .dlat(latLng.latitude)
                    .dlng(latLng.longitude)
                    .build();
        }
        return null;
    }

    /**
     *  上报监听接口
     */
    public interface ResponseCallback {
        /**
         * The default no-op leaves onFinishToFetch as the only abstract method, so a lambda can
         * implement this interface.
         */
        default void onStart() {}
        void onFinishToFetch(Message result);
    }
}
