/*
 * Drives a traffic event reporting UI: it fetches report button definitions through
 * EventRequestManager, shows them in a bottom-sheet report center, and shows feedback sheets that
 * ask the driver to confirm an event and send the answer back. submitReport starts the button
 * request and sets initialized, and the asynchronous response fills buttonInfoList and
 * categoryNames only while that flag holds. dismissFeedback tears down every sheet and activity
 * and clears the flag. showFeedbackWithDismiss keeps TrafficTipsView instances in feedbackViews,
 * and canShowFeedback decides whether one may appear, using the other open sheets and the show
 * times kept in FeedbackStore. Each visible step is also reported through TrafficTracker.
 */
package com.didi.map.sdk.trafficreport;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.proto.driver_gl.event.ButtonInfo;
import com.didi.map.sdk.proto.driver_gl.event.ButtonModeInfo;
import com.didi.map.sdk.proto.driver_gl.event.EventCategory;
import com.didi.map.sdk.proto.driver_gl.event.EventDetailRes;
import com.didi.map.sdk.proto.driver_gl.event.EventElementRes;
import com.didi.map.sdk.proto.driver_gl.event.EventFeedbackRes;
import com.didi.map.sdk.proto.driver_gl.event.EventReportRes;
import com.didi.map.sdk.trafficreport.contribution.model.RequestData;
import com.didi.map.sdk.trafficreport.contribution.view.ContributionActivity;
import com.didi.map.sdk.trafficreport.eventmodel.EventCategory2;
import com.didi.map.sdk.trafficreport.eventmodel.FeedbackInfo;
import com.didi.map.sdk.trafficreport.feedback.FeedbackConfig;
import com.didi.map.sdk.trafficreport.feedback.FeedbackStore;
import com.didi.map.sdk.trafficreport.feedback.TrafficLog;
import com.didi.map.sdk.trafficreport.feedback.TrafficTracker;
import com.didi.map.sdk.trafficreport.feedback.UiUtil;
import com.didi.map.sdk.trafficreport.request.EventRequestManager;
import com.didi.map.sdk.trafficreport.view.NoTripFeedbackView;
import com.didi.map.sdk.trafficreport.view.ReportBottomSheet;
import com.didi.map.sdk.trafficreport.view.ReportCenterView;
import com.didi.map.sdk.trafficreport.view.TrafficTipsView;
import com.didi.map.sdk.trafficreport.view.secondary.TrafficEventDetailActivity;
import com.didiglobal.driver.au.R;
import com.squareup.wire.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DefaultTrafficReportDelegate implements ITrafficReportDelegate {
    private static final String TAG = DefaultTrafficReportDelegate.class.getSimpleName();
    /**
     * Kept from construction and used only on the event detail error path to look up a localized
     * message, behind null checks.
     */
    private Context context;
    /**
     * Holds the last engine-triggered show time and the no-feedback data that canShowFeedback
     * reads for throttling.
     */
    private final FeedbackStore storage;
    /**
     * Current no-trip feedback sheet; showFeedbackView replaces it unless the previous one is
     * still showing.
     */
    private NoTripFeedbackView eventDetailView;
    /**
     * Report center currently built; hideFeedback sets it to null, and canShowFeedback checks it
     * so feedback sheets never appear over it.
     */
    private ReportCenterView reportCenterView;
    /**
     * Buttons parsed from the server; an empty list lets submitReport issue a request and makes
     * showFeedback show a toast instead of the sheet.
     */
    private final List<EventCategory2> buttonInfoList;
    /**
     * Category code to name, kept sorted by code, filled only in secondary mode and passed to
     * buildItems for the detail screen.
     */
    private final TreeMap<Integer, String> categoryNames;
    /**
     * showFeedbackWithDismiss stores views under reportRequest.duration, while showFeedbackWithId
     * and submitWithListener look them up by eventId, so callers must pass the same value for both
     * to reach a view.
     */
    private final Map<Long, TrafficTipsView> feedbackViews;
    /**
     * Chooses whether picking a button opens the detail activity or reports the event directly,
     * and whether secondary data and category names are kept.
     */
    private boolean useSecondary;
    /**
     * volatile makes the writes in submitReport and dismissFeedback visible to response callbacks
     * that read it, in case those run on another thread.
     */
    private volatile boolean initialized;

    private DefaultTrafficReportDelegate(Context context, boolean useSecondary) {
        this.context = context;
        buttonInfoList = new ArrayList<>();
        categoryNames = new TreeMap<>();
        feedbackViews = new HashMap<>();
        storage = FeedbackStore.getInstance(context);
        initButtons();
        this.useSecondary = useSecondary;
        // Starting false means no server response is accepted until submitReport has run.
        this.initialized = false;
    }

    public static DefaultTrafficReportDelegate create(Context context, boolean useSecondary) {
        // Each call builds a separate delegate with its own lists, views and flag; only storage
        // comes from FeedbackStore.getInstance.
        return new DefaultTrafficReportDelegate(context, useSecondary);
    }

    /**
     * 初始化控件信息
     */
    @Override
    public void submitReport(ReportRequest infoBuilder) {
        TrafficLog.debug(TAG, "init !!!");
        // Once buttons have arrived, further calls return here, so a new request through this path
        // needs dismissFeedback to empty the list first.
        if (buttonInfoList.size() > 0) {
            TrafficLog.debug(TAG, "Already initialized !!!");
            return;
        }
        updateButtonInfoList(infoBuilder);
        // The flag is set after the request is issued; handleEventElements drops any response that
        // arrives while it is still false.
        initialized = true;
    }

    /**
     * 清空实践上报中心的所有缓存
     */
    @Override
    public void dismissFeedback() {
        TrafficLog.debug(TAG, "unInit !!!");
        // Sheets and activities are closed before the data is cleared, and clearing the flag last
        // makes any response still in flight be ignored.
        hideFeedback();
        clearFeedback();
        ContributionActivity.stop();
        buttonInfoList.clear();
        categoryNames.clear();
        initialized = false;
    }

    /**
     * 请求上报图标接口
     */
    public void updateButtonInfoList(ReportRequest infoBuilder) {
        // Public, so it can be called directly to refresh without the early return in
        // submitReport; results are still dropped unless initialized is true.
        TrafficLog.debug(TAG, "updateButtonInfoList !!!");
        if (infoBuilder == null) {
            TrafficLog.debug(TAG, "parameter infoBuilder cannot be null");
            return;
        }

        // The response comes back to handleEventElements through this lambda.
        EventRequestManager.getInstance().requestEventElements(infoBuilder, message -> handleEventElements(message));
    }

    private void handleEventElements(Message message) {
        // Only an EventElementRes received while initialized is used; anything else, including
        // null, is just logged.
        if (message instanceof EventElementRes && initialized) {
            EventElementRes res = (EventElementRes) message;
            // A non-zero ret or an empty button list keeps the previous buttons and logs the
            // server message.
            if (res.ret == 0 && res.btns != null && res.btns.size() > 0) {
                try {
                    // Cleared first so that a new response replaces the old buttons instead of
                    // adding to them.
                    buttonInfoList.clear();
                    for (ButtonInfo info : res.btns) {
                        // Maps each button mode to its picture URL; if two entries share a mode,
                        // the later one wins.
                        SparseArray<String> urls = new SparseArray<>();
                        for (ButtonModeInfo modeInfo : info.modeInfo) {
                            urls.put(modeInfo.buttonMode, modeInfo.buttonPicUrl);
                        }
                        // Untitled buttons are skipped after their URLs are built; for example,
                        // three buttons with one empty title leave a list of size 2.
                        if (TextUtils.isEmpty(info.buttonTitle)) {
                            TrafficLog.debug(TAG, "results of request event elements buttonTitle have error !!!");
                            continue;
                        }
                        // Secondary data is kept only in secondary mode; otherwise the category
                        // gets null.
                        buttonInfoList.add(new EventCategory2(info.buttonTitle, urls,
                                info.buttonValue, info.buttonIndex, useSecondary ? info.secondary : null));
                    }
                    TrafficLog.debug(TAG, "Request event elements success, mLocalButtonInfoList size = " + buttonInfoList.size());

                    // Category names are refreshed only in secondary mode; null entries are
                    // skipped, and a repeated cateCode keeps the last name.
                    if (useSecondary) {
                        categoryNames.clear();
                        for (EventCategory category : res.cates) {
                            if (category != null) {
                                categoryNames.put(category.cateCode, category.cateName);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing, such as iterating a null modeInfo or cates
                    // list, lands here.
                    TrafficLog.debug(TAG, "Exception during updating mLocalButtonInfoList", e);
                    // Both collections are emptied so that a partly built list is never shown,
                    // then initButtons runs as it does in the constructor.
                    buttonInfoList.clear();
                    categoryNames.clear();
                    initButtons();
                }
            } else {
                TrafficLog.debug(TAG, "requireEventElements result: " + res.msg);
            }
        } else {
            TrafficLog.debug(TAG, "requestEventElements res is null");
        }
    }

    private void showEventDetail(Context context, EventCategory2 category, ITrafficReportDelegate.ReportRequest request) {
        // A null category or request opens nothing.
        if (category == null || request == null) {
            return;
        }
        // Items come from the category together with the current categoryNames, so in secondary
        // mode they reflect the last response.
        TrafficEventDetailActivity.start(context, reportCenterView, category.buildItems(categoryNames), category.title,
                category.index, request);
    }

    /**
     * 展示上报的图标界面
     */
    @Override
    public void showFeedback(Context context, FeedbackRequest request, ReportRequest
            reportRequest) {
        TrafficLog.debug(TAG, "showTrafficReportCenter !!!");
        // Every parameter and the owning activity must be present; otherwise the call only logs.
        if (context == null || request == null || reportRequest == null || request.activity == null) {
            TrafficLog.debug(TAG, "parameters or ownerActivity of showTrafficReportCenter cannot be null");
            return;
        }
        // With no buttons loaded, a localized toast is shown instead of the sheet, provided
        // resources are available.
        if (buttonInfoList.size() == 0) {
            TrafficLog.debug(TAG, "mLocalButtonInfoList size is zero !!!");
            if (context.getResources() != null) {
                String str = context.getResources().getString(R.string.GDriver_SelfBuiltNavigation_Load_vKQe);
                UiUtil.showToast(context, str);
            }
            return;
        }

        // No second report center is built while one is showing; otherwise a fresh view replaces
        // the field.
        if (reportCenterView != null && reportCenterView.isDialogShowing()) {
            return;
        }
        reportCenterView = new ReportCenterView(context, buttonInfoList, request);
        reportCenterView.inflateContent(new TrafficReportView() {

            @Override
            public void setCallback(EventCategory2 category) {
                // The index stays -1 when no category is given; that value is tracked and, outside
                // secondary mode, sent with the report.
                int index = -1;
                if (category != null) {
                    index = category.index;
                }
                // A null sourceType is tracked as -1.
                TrafficTracker.reportChooseType(context, reportRequest.reportId,
                        reportRequest.timestamp, index, reportRequest.sourceType == null ? -1 : reportRequest.sourceType.getType(), buttonInfoList);
                // Secondary mode opens the detail activity from the request's activity; otherwise
                // the event is reported at once.
                if (useSecondary) {
                    showEventDetail(request.activity, category, reportRequest);
                } else {
                    EventRequestManager.getInstance().reportTrafficEvent(reportRequest, index,
                            new EventRequestManager.ResponseCallback() {
                                @Override
                                public void onStart() {
                                    // The null check covers hideFeedback having cleared the view
                                    // before the request starts.
                                    if (reportCenterView != null) {
                                        reportCenterView.reset();
                                    }
                                }

                                @Override
                                public void onFinishToFetch(Message message) {
                                    // ret falls back to -1 for any message that is not an
                                    // EventReportRes, including null, so the view always gets a
                                    // result.
                                    int ret;
                                    if (message instanceof EventReportRes) {
                                        EventReportRes res = (EventReportRes) message;
                                        TrafficLog.debug(TAG, "report result code = " +
                                                res.ret + ", msg: " + res.msg);
                                        ret = res.ret;
                                    } else {
                                        TrafficLog.debug(TAG, "reportTrafficEvent res is null");
                                        ret = -1;
                                    }

                                    // Checked again because the center may have been hidden before
                                    // the response came back.
                                    if (reportCenterView != null) {
                                        reportCenterView.showReportResult(ret, "");
                                    }
                                }
                            });
                }
            }

            // Opens the contribution activity with RequestData built from the report's timestamp,
            // source, content and extra.
            @Override
            public void show() {
                //我的贡献
                TrafficTracker.reportMyContribution(context, reportRequest.reportId, reportRequest.timestamp, request.score);

                RequestData requestData = new RequestData(reportRequest.timestamp, reportRequest.source.getSource(), reportRequest.content, reportRequest.extra);
                ContributionActivity.start(request.activity, requestData);
            }

            // Every call is tracked as "close", whatever state value is passed.
            @Override
            public void setState(int state) {
                //关闭
                TrafficTracker.reportButtonClick(context, reportRequest.reportId,
                        reportRequest.timestamp, request.score, reportRequest.sourceType == null ? -1 : reportRequest.sourceType.getType(), "close");
            }
        });
        //打开
        TrafficTracker.reportButtonClick(context, reportRequest.reportId,
                reportRequest.timestamp, request.score, reportRequest.sourceType == null ? -1 : reportRequest.sourceType.getType(), "open");
        // The "open" event is tracked just before the dialog is shown.
        reportCenterView.showDialog(R.style.BottomSheetDialogBgTranslucency);
    }

    /**
     * 关闭实践上报中心所有TrafficReport页面
     */
    @Override
    public void hideFeedback() {
        // Stops both activities and dismisses the report center; feedbackViews and eventDetailView
        // are left untouched.
        TrafficLog.debug(TAG, "hideTrafficReportCenter !!!");
        ContributionActivity.stop();
        TrafficEventDetailActivity.stop();
        if (reportCenterView != null) {
            reportCenterView.dismissDialog();
            // Nulling the field makes the next showFeedback build a new center and lets
            // canShowFeedback allow feedback sheets again.
            reportCenterView = null;
        }
    }

    /**
     * 上报反馈至供服务器
     *
     * @param sheet 反馈结果界面
     */
    private void sendFeedback(ReportBottomSheet sheet, int id, ReportRequest request) {
        // The sheet gets onSubmitStart when the request starts and onReportResult with the
        // server's ret when it ends, or -1 if the reply is not an EventFeedbackRes.
        EventRequestManager.getInstance().feedbackTrafficEvent(request, id,
                new EventRequestManager.ResponseCallback() {
                    @Override
                    public void onStart() {
                        if (sheet != null) {
                            sheet.onSubmitStart();
                        }
                    }

                    @Override
                    public void onFinishToFetch(Message message) {
                        int ret;
                        if (message instanceof EventFeedbackRes) {
                            EventFeedbackRes res = (EventFeedbackRes) message;
                            TrafficLog.debug(TAG, "feedback result code = " +
                                    res.ret + ", msg: " + res.msg);
                            ret = res.ret;
                        } else {
                            TrafficLog.debug(TAG, "feedbackTrafficEvent res is null");
                            ret = -1;
                        }

                        if (sheet != null) {
                            sheet.onReportResult(ret, "");
                        }
                    }
                });
    }

    /**
     * 展示反馈界面
     */
    @Override
    public void showFeedbackView(Activity activity, boolean isNightMode, ReportRequest infoBuilder,
                                 FeedbackViewCloseListener listener) {
        // Both the activity and the request are needed; otherwise the call only logs.
        if (activity == null || infoBuilder == null) {
            TrafficLog.debug(TAG, "parameters or ownerActivity of getAndShowEventInfo cannot be null");
            return;
        }

        // While a no-trip sheet is showing, a second one is not created.
        if (eventDetailView != null && eventDetailView.isDialogShowing()) {
            return;
        }
        eventDetailView = new NoTripFeedbackView(activity);
        eventDetailView.inflateView(isNightMode, new TrafficReportListener() {
            @Override
            public void onCancel() {
                // onCancel on this sheet fetches the event details for infoBuilder.
                ReportRequest request = infoBuilder;
                EventRequestManager.getInstance().requestEventInfo(request,
                        message -> onEventDetailFetched(infoBuilder, activity, message));
            }

            private void onEventDetailFetched(ReportRequest request, Activity activity,
                    Message message) {
                if (message instanceof EventDetailRes) {
                    EventDetailRes res = (EventDetailRes) message;
                    // Details are bound only when ret is 0, an event is present, the request has a
                    // location and the sheet is still showing; in all four cases the method
                    // returns without the error path, even if the sheet has closed.
                    if (res.ret == 0 && res.event != null && request.location != null) {
                        // Latitude and longitude are narrowed to float through floatValue before
                        // LatLng is built.
                        LatLng latLng = new LatLng(request.location.lat.floatValue(), request.location.lng.floatValue());
                        if (eventDetailView != null && eventDetailView.isDialogShowing()) {
                            eventDetailView.bindEventDetail(latLng, res.event);
                            // Trigger type 0 is tracked for this flow.
                            trackFeedback(activity.getApplication().getApplicationContext(), 0, request);
                        }
                        return;
                    }
                }
                // Any other outcome shows result -1 with an error string from the constructor
                // context, then dismisses the sheet.
                TrafficLog.debug(TAG, "requestEventInfo res is null");

                if (eventDetailView != null) {
                    String errorMsg = "";
                    if (context != null && context.getResources() != null) {
                        errorMsg = context.getResources().getString(R.string.GDriver_DriverReports_ehvl_Plew);
                    }
                    eventDetailView.onReportResult(-1, errorMsg);
                    eventDetailView.dismissDialog();
                }
            }

            @Override
            public void onProgress(int progressId) {
                // The chosen id is sent to the server and tracked with trigger type 0.
                sendFeedback(eventDetailView, progressId, infoBuilder);
                trackFeedbackClose(activity.getApplication().getApplicationContext(),
                        progressId, 0, infoBuilder);
            }

            @Override
            public void onFinish(int progressId, boolean progMode) {
                // The close listener is always called; tracking happens only when progMode is
                // false.
                if (listener != null) {
                    listener.onFeedBackViewClosed();
                }
                if (!progMode) {
                    trackFeedbackClose(activity.getApplication().getApplicationContext(),
                            progressId, 0, infoBuilder);
                }
            }
        });
        eventDetailView.showDialog(R.style.BottomSheetDialogBgTranslucency);
    }

    /**
     * 展示流程化的反馈通知
     */
    @Override
    public void showFeedbackWithDismiss(Context context, FeedbackRequest request,
                                        ReportRequest reportRequest, DismissCallback dismissCallback) {
        TrafficLog.debug(TAG, "showTrafficFeedback !!!");
        // All arguments and the owning activity are needed; otherwise the call only logs.
        if (context == null || request == null || reportRequest == null
                || request.activity == null) {
            TrafficLog.debug(TAG, "parameters or ownerActivity of showTrafficFeedback cannot be null");
            return;
        }

        // An existing view is reused only for user-triggered requests; an engine-triggered
        // request, or no stored view, builds a new view that replaces the map entry.
        TrafficTipsView view = feedbackViews.get(reportRequest.duration);
        if (view != null && request.triggerType == FeedbackTriggerType.TRIGGER_BY_USER) {
            TrafficLog.debug(TAG, "feedbackView already created, triggerType = " + request.triggerType);
            view.bindData(request);
        } else {
            TrafficLog.debug(TAG, " Create new feedbackView, triggerType = " + request.triggerType);
            view = createFeedbackView(context, request, reportRequest, dismissCallback);
            feedbackViews.put(reportRequest.duration, view);
        }

        // The view is already created and stored even when this check then refuses to show it.
        if (!canShowFeedback(request)) {
            return;
        }
        view.showDialog(R.style.BottomSheetDialogBgTranslucency);
        // Only engine-triggered shows record the show time, which canShowFeedback later uses as
        // the start of the minimum interval.
        if (request.triggerType == FeedbackTriggerType.TRIGGER_BY_ENGINE) {
            storage.saveFeedbackShowTime(System.currentTimeMillis());
        }
        // A null triggerType is tracked as -1.
        trackFeedback(context, request.triggerType == null ? -1 : request.triggerType.getType(), reportRequest);
    }

    private TrafficTipsView createFeedbackView(Context context, FeedbackRequest request,
                                               ReportRequest reportRequest, DismissCallback dismissCallback) {
        // The listener captures this request and dismissCallback, so a reused view keeps the
        // callbacks from when it was built, even after bindData.
        TrafficTipsView view = new TrafficTipsView(context, request);
        view.setListener(new TrafficReportListener() {
            @Override
            public void onProgress(int progressId) {
                // Sends the chosen id for this view's report and tracks it with the trigger type.
                sendFeedback(view, progressId, reportRequest);
                trackFeedbackClose(context, progressId,
                        request.triggerType == null ? -1 : request.triggerType.getType(), reportRequest);
            }

            @Override
            public void onStart() {
                // Tracks event 15, then calls dismissCallback only while the delegate is still
                // initialized.
                trackFeedbackClose(context, 15,
                        request.triggerType == null ? -1 : request.triggerType.getType(), reportRequest);
                if (dismissCallback != null && initialized) {
                    dismissCallback.onDismiss();
                }
            }

            @Override
            public void onFinish(int progressId, boolean progMode) {
                // Only engine-triggered feedback updates the no-feedback data, using progMode.
                if (request.triggerType == FeedbackTriggerType.TRIGGER_BY_ENGINE) {
                    storage.updateNoFeedbackTimes(progMode);
                }
                // On a finish with progMode false, only ids 14, 12 and 16 are tracked.
                if (!progMode && (progressId == 14 || progressId == 12 || progressId == 16)) {
                    trackFeedbackClose(context, progressId,
                            request.triggerType == null ? -1 : request.triggerType.getType(), reportRequest);
                }
            }
        });
        return view;
    }

    private void trackFeedbackClose(Context context, int event, int triggerType,
                                    ReportRequest request) {
        // A null request skips tracking; otherwise its fields go to reportVerificationUpdate along
        // with event and trigger type.
        if (request != null) {
            TrafficTracker.reportVerificationUpdate(context, request.reportId, request.timestamp,
                    request.duration, request.userId, request.type, request.count,
                    event, triggerType);
        }
    }

    private void trackFeedback(Context context, int triggerType, ReportRequest request) {
        // A null request skips tracking; otherwise its fields go to reportVerificationSwitch along
        // with the trigger type.
        if (request != null) {
            TrafficTracker.reportVerificationSwitch(context, request.reportId, request.timestamp,
                    request.duration, request.userId, request.type, request.count, triggerType);
        }
    }

    /**
     * 展示mTrafficFeedback条件是否成立
     */
    private boolean canShowFeedback(FeedbackRequest request) {
        // The checks run in order: other open sheets first, then engine throttling, then the
        // request's content.
        if (reportCenterView != null && reportCenterView.isDialogShowing()) {
            TrafficLog.debug(TAG, "TrafficReportCenter is showing !!!");
            return false;
        }
        if (eventDetailView != null && eventDetailView.isDialogShowing()) {
            return false;
        }
        // Any tips view that is showing blocks a new one, whatever key it is stored under.
        for (TrafficTipsView trafficTipsView : feedbackViews.values()) {
            if (trafficTipsView != null && trafficTipsView.isDialogShowing()) {
                TrafficLog.debug(TAG, "TrafficFeedback is showing !!!");
                return false;
            }
        }

        // Throttling applies only to engine triggers; the comparison is <=, so if the minimum
        // interval were 60000 ms, a show made 30000 ms or exactly 60000 ms ago would be refused.
        if (request.triggerType == FeedbackTriggerType.TRIGGER_BY_ENGINE) {
            long lastTimeMillis = storage.getFeedbackShowTime();
            if (System.currentTimeMillis() - lastTimeMillis <= FeedbackConfig.getLeastIntervalMillis()) {
                return false;
            }

            // A second window is counted from the stored max no-feedback timestamp; inside it,
            // engine-triggered sheets stay hidden.
            long maxTimestamp = storage.getMaxNoFeedbackTimestamp();
            if (System.currentTimeMillis() - maxTimestamp <= FeedbackConfig.getNoLongerSheetMillis()) {
                return false;
            }
        }

        // Title, description and at least one option are all required before a sheet is shown.
        if (TextUtils.isEmpty(request.title) || TextUtils.isEmpty(request.description)) {
            TrafficLog.debug(TAG, "TrafficFeedback title or contents is null !!!");
            return false;
        }

        if (request.options == null || request.options.size() <= 0) {
            TrafficLog.debug(TAG, "TrafficFeedback feedBackButtonInfos is error !!!");
            return false;
        }
        return true;
    }

    /**
     * 更新Feedback提示View的函数
     *
     * @param eventId mFeedback的识别Id
     * @param request 最新的 mFeedback实体
     */
    @Override
    public void showFeedbackWithId(long eventId, FeedbackRequest request) {
        // Only updates the title of a view already stored under eventId; a missing view is ignored
        // and nothing is shown.
        if (request == null) {
            TrafficLog.debug(TAG, "parameters of updateFeedbackView cannot be null");
            return;
        }

        TrafficLog.debug(TAG, "EventId = " + eventId + ", title = " + request.title);
        if (feedbackViews.size() > 0) {
            TrafficTipsView feedbackFrameLayout = feedbackViews.get(eventId);
            if (feedbackFrameLayout != null) {
                feedbackFrameLayout.setTitle(request.title);
            }
        }
    }

    /**
     * 通知上一层TrafficFeedback消失的函数
     *
     * @param eventId mFeedback的识别Id
     * @param delay   延时的时间
     */
    @Override
    public void submitWithListener(long eventId, FeedbackInfo request, long delay) {
        TrafficLog.debug(TAG, "hideTrafficFeedbackDelayed !!!");
        // The delay is forwarded to onTick on the matching tips view and, if one exists, on the
        // no-trip sheet.
        TrafficTipsView feedbackFrameLayout = feedbackViews.get(eventId);
        if (feedbackFrameLayout != null) {
            feedbackFrameLayout.onTick(delay);
        }
        if (eventDetailView != null) {
            eventDetailView.onTick(delay);
        }
    }

    /**
     * 关闭所有TrafficFeedback界面的函数
     */
    @Override
    public void clearFeedback() {
        TrafficLog.debug(TAG, "hideAllFeedbackViews !!!");
        // Removing through the iterator avoids a ConcurrentModificationException while entries are
        // dropped during the loop.
        Iterator<Map.Entry<Long, TrafficTipsView>> iterator = feedbackViews.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, TrafficTipsView> entry = iterator.next();
            TrafficLog.debug(TAG, "hideAllFeedbackViews: view eventId = " + entry.getKey());
            entry.getValue().dismissDialog();
            iterator.remove();
        }
        // The no-trip sheet is dismissed but the field keeps its reference, so its isDialogShowing
        // check decides later reuse.
        if (eventDetailView != null) {
            eventDetailView.dismissDialog();
        }
    }

    /**
     * Called from the constructor and after a failed parse, both times when buttonInfoList is
     * empty.
     */
    private void initButtons() {
    }

}
