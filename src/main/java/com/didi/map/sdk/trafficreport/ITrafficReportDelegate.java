/*
 * Declares the contract for showing traffic feedback views and submitting traffic event reports,
 * along with the request objects passed in. ReportRequest and FeedbackRequest are filled through
 * chained setters that return the same instance. The enums map sources, channels and trigger types
 * to fixed integer codes. Callers learn of closing or dismissal through the nested listener and
 * callback interfaces.
 */
package com.didi.map.sdk.trafficreport;

import android.app.Activity;
import android.content.Context;

import com.didi.map.sdk.proto.driver_gl.DoublePoint;
import com.didi.map.sdk.trafficreport.eventmodel.FeedbackInfo;

import java.math.BigInteger;
import java.util.List;

public interface ITrafficReportDelegate {
    /**
     * traffic report 信息对象
     */
    class ReportRequest {


        /**
         * 事件信息的id
         */
        public String reportId;

        // 用户id
        public BigInteger userId;

        // 来源
        public ReportSource source;

        // 渠道
        public ReportSourceType sourceType;

        // 上报点位
        public DoublePoint location;

        // 时间戳
        public long timestamp;

        /**
         * 事件内容
         */
        public String content;

        // 持续时长
        public long duration;

        // 事件类型
        public int type;

        /**
         * Plain count with no validation, so zero or negative values pass through unchanged.
         */
        public int count;

        /**
         * Free-form extra text that stays null unless setExtra is called.
         */
        public String extra;

        /**
         * Each setter stores its argument and returns this, so a request builds in one chain, e.g.
         * new ReportRequest().setReportId(id).setType(t). No setter checks its value, and a
         * repeated call keeps the last value.
         */
        public ReportRequest setReportId(String reportId) {
            this.reportId = reportId;
            return this;
        }

        public ReportRequest setUserId(BigInteger userId) {
            this.userId = userId;
            return this;
        }

        public ReportRequest setSource(ReportSource source) {
            this.source = source;
            return this;
        }

        public ReportRequest setSourceType(ReportSourceType sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public ReportRequest setLocation(DoublePoint location) {
            this.location = location;
            return this;
        }

        public ReportRequest setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public ReportRequest setContent(String content) {
            this.content = content;
            return this;
        }

        public ReportRequest setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public ReportRequest setType(int type) {
            this.type = type;
            return this;
        }

        public ReportRequest setCount(int count) {
            this.count = count;
            return this;
        }

        public ReportRequest setExtra(String extra) {
            this.extra = extra;
            return this;
        }
    }

    /**
     * getType gives the channel code: -1 for UNKNOWN, then 0, 1 and 2 for the home page, fixed
     * entrance and scene entrance.
     */
    enum ReportSourceType {
        // 未知
        UNKNOWN(-1),

        // 首页
        HOME_PAGE(0),

        // 固定入口
        FIXED_ENTRANCE(1),

        // 场景入口
        SCENE_ENTRANCE(2)

        ;

        private final int type;

        ReportSourceType(int type) {
            this.type = type;
        }

        /**
         * 获取渠道类型
         */
        public int getType() {
            return type;
        }

    }

    /**
     * 上报来源枚举
     */
    enum ReportSource {

        // 乘客端
        PASSENGER(1),

        // 司机端
        DRIVER(2)

        ;

        /**
         * Source code is 1 for PASSENGER and 2 for DRIVER. There is no unknown constant, so an
         * unset source field in ReportRequest stays null.
         */
        private final int source;

        ReportSource(int source) {
            this.source = source;
        }

        /**
         * 获取来源
         */
        public int getSource() {
            return source;
        }

    }

    /**
     * feedback option
     */
    class FeedbackOption {
        public String label;
        public int id;
        public int type;

        /**
         * All three fields are set only here, but they are public and mutable, so callers can
         * still change them after construction.
         */
        public FeedbackOption(String label, int id, int type) {
            this.label = label;
            this.id = id;
            this.type = type;
        }
    }


    /**
     * feedback trigger type
     */
    enum FeedbackTriggerType {
        // 用户主动触发
        TRIGGER_BY_USER(0),
        // 引擎触发
        TRIGGER_BY_ENGINE(1)
        ;
        private final int type;

        /**
         * Stores the constructor argument as the code: 0 for user-triggered, 1 for
         * engine-triggered.
         */
        FeedbackTriggerType(int requestType) {
            this.type = requestType;
        }

        /**
         * 获取触发类型
         */
        public int getType() {
            return type;
        }
    }

    /**
     * Feedback view show request class
     */
    class FeedbackRequest {
        /**
         * Only activity is set by the constructor. The other fields keep Java defaults (null or
         * false) until their setters run.
         */
        public Activity activity;
        public String title;
        public List<FeedbackOption> options;
        public String description;
        public boolean anonymous;
        public FeedbackTriggerType triggerType;
        /**
         * Defaults to -100 rather than 0, so an unset score differs from a real zero score.
         */
        public int score = -100;

        public FeedbackRequest(Activity activity) {
            this.activity = activity;
        }

        public FeedbackRequest setTitle(String title) {
            this.title = title;
            return this;
        }

        public FeedbackRequest setDescription(String description) {
            this.description = description;
            return this;
        }

        public FeedbackRequest setAnonymous(boolean anonymous) {
            this.anonymous = anonymous;
            return this;
        }

        public FeedbackRequest setTriggerType(FeedbackTriggerType triggerType) {
            this.triggerType = triggerType;
            return this;
        }

        /**
         * Keeps the given list reference, so later changes to that list show through this request.
         */
        public FeedbackRequest setOptions(List<FeedbackOption> options) {
            this.options = options;
            return this;
        }

        public FeedbackRequest setScore(int score) {
            this.score = score;
            return this;
        }
    }

    interface FeedbackViewCloseListener {
        void onFeedBackViewClosed();
    }


    /**
     * 显示feedback view，关闭时通知 FeedbackViewCloseListener
     *
     * @param activity      activity
     * @param showInputView 是否显示输入框
     * @param request       上报信息
     * @param listener      关闭回调
     */
    void showFeedbackView(Activity activity, boolean showInputView, ReportRequest request, FeedbackViewCloseListener listener);


    /**
     * 显示feedback view
     *
     * @param context 上下文对象
     * @param request view 显示请求
     */
    void showFeedback(Context context, FeedbackRequest request, ReportRequest report);

    /**
     * 显示feedback view
     *
     * @param context  上下文对象
     * @param request  view 显示请求
     * @param callback 弹框消失的回调
     */
    void showFeedbackWithDismiss(Context context, FeedbackRequest request, ReportRequest report, DismissCallback callback);

    /**
     * 隐藏 feedback view
     */
    void hideFeedback();

    void clearFeedback();

    /**
     * 通过sdk上报事件
     *
     * @param request 事件信息
     */
    void submitReport(ReportRequest request);

    /**
     * Takes the report id as a long, while ReportRequest holds reportId as a String, so callers
     * convert between the two.
     */
    void showFeedbackWithId(long reportId, FeedbackRequest request);

    /**
     * Submits FeedbackInfo against a numeric report id with a caller-supplied timestamp instead of
     * a ReportRequest.
     */
    void submitWithListener(long reportId, FeedbackInfo info, long timestamp);

    void dismissFeedback();

    interface DismissCallback {
        void onDismiss();
    }
}
