/*
 * Shows a bottom sheet with details of one traffic event and two feedback buttons. The sheet is
 * built by inflateView, and bindEventDetail then fills it. bindEventDetail keeps the EventDetail
 * in a field, so setNightMode can restyle the sheet later and still highlight the button whose
 * code the event already carries. Clicks on close or on a feedback button set the inherited
 * pendingCount and dismiss the sheet. A feedback click also forwards the chosen code to the
 * listener through onProgress, unless a submission is already running. Binding details starts a
 * 10000 ms countdown drawn on the close button.
 */
package com.didi.map.sdk.trafficreport.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.GeoUtils;
import com.didi.map.sdk.proto.driver_gl.event.ButtonInfo;
import com.didi.map.sdk.proto.driver_gl.event.EventDetail;
import com.didi.map.sdk.trafficreport.TrafficReportListener;
import com.didi.map.sdk.trafficreport.feedback.TrafficTracker;
import com.didi.map.sdk.trafficreport.feedback.UiUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didiglobal.driver.au.R;
import com.global.didi.elvish.Elvish;
import com.global.didi.elvish.DateStyle;
import com.global.didi.elvish.TimeStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoTripFeedbackView extends ReportBottomSheet {

    private static final String TAG = NoTripFeedbackView.class.getSimpleName();

    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;

    protected ImageView closeButton;
    private TextView eventTypeText;       //事件类型title
    private TextView roadNameText;        //道路名称
    private TextView eventSecTypeText;        //事件类型subTitle
    private TextView eventSourceText;     //事件来源

    private LinearLayout buttonsLayout;
    private Button rightButton;
    private Button leftButton;

    /**
     * Read again in setNightMode. A theme switch resets both button backgrounds, so the highlight
     * of an already chosen button has to be restored from feedCode.
     */
    private EventDetail eventDetail;    //存一份事件详情，因为切换主题时要用到里面的数据

    /**
     * Filled by bindEventDetail from the sorted ButtonInfo list, and stay 0 until then. They are
     * sent to onProgress on click and matched against feedCode for highlighting.
     */
    private int rightFeedbackCode;
    private int leftFeedbackCode;

    private boolean nightMode;

    public NoTripFeedbackView(Activity activity) {
        super(activity.getApplication().getApplicationContext(), activity);
    }

    /**
     * Must run before setNightMode or bindEventDetail, since those use the views found here. The
     * click listeners are bound before the theme is applied.
     */
    public void inflateView(boolean darkMode, final TrafficReportListener listener) {
        super.setListener(listener);

        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.layout_report_feedback_no_trip, null);

        contentLayout = (LinearLayout) contentView.findViewById(R.id.ll_content);
        loadingLayout = (LinearLayout) contentView.findViewById(R.id.ll_loading);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_tt_close);
        eventTypeText = (TextView) contentView.findViewById(R.id.tv_event_type);
        roadNameText = (TextView) contentView.findViewById(R.id.tv_road_name);
        eventSecTypeText = (TextView) contentView.findViewById(R.id.tv_event_sec_type);
        eventSourceText = (TextView) contentView.findViewById(R.id.tv_event_source);
        leftButton = (Button) contentView.findViewById(R.id.btn_tt_left);
        rightButton = (Button) contentView.findViewById(R.id.btn_tt_right);
        buttonsLayout = (LinearLayout) contentView.findViewById(R.id.ll_btn);

        bindClickListeners();

        setNightMode(darkMode);

        if (this.listener != null) {
            this.listener.onCancel();
        }
    }

    /**
     * Applies the day or night colors to every view, then re-applies the highlight. Left is
     * checked first, so if feedCode holds both codes only the left button is highlighted.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        if (nightMode) {
            contentView.setBackgroundResource(R.drawable.traffic_report_window_bg_night);
            closeButton.setImageResource(R.drawable.traffic_report_full_close_night);
            eventTypeText.setTextColor(context.getResources().getColor(R.color.white_text));
            roadNameText.setTextColor(context.getResources().getColor(R.color.dark_tips_text));
            eventSecTypeText.setTextColor(context.getResources().getColor(R.color.dark_tips_text));
            eventSourceText.setTextColor(context.getResources().getColor(R.color.dark_tips_text));
            leftButton.setTextColor(context.getResources().getColor(R.color.cb_text_color_3));
            rightButton.setTextColor(context.getResources().getColor(R.color.cb_text_color_3));
            leftButton.setBackgroundResource(R.drawable.hawk_eye_button_bg_night);
            rightButton.setBackgroundResource(R.drawable.hawk_eye_button_bg_night);
        } else {
            contentView.setBackgroundResource(R.drawable.traffic_report_window_bg_day);
            closeButton.setImageResource(R.drawable.traffic_report_full_close);
            eventTypeText.setTextColor(context.getResources().getColor(R.color.black_text));
            roadNameText.setTextColor(context.getResources().getColor(R.color.gray_text));
            eventSecTypeText.setTextColor(context.getResources().getColor(R.color.gray_text));
            eventSourceText.setTextColor(context.getResources().getColor(R.color.gray_text));
            leftButton.setTextColor(context.getResources().getColor(R.color.cb_text_color_1));
            rightButton.setTextColor(context.getResources().getColor(R.color.cb_text_color_1));
            leftButton.setBackgroundResource(R.drawable.hawk_eye_button_bg);
            rightButton.setBackgroundResource(R.drawable.hawk_eye_button_bg);

        }

        // Before any details are bound, eventDetail is null and both codes are 0, so no highlight
        // is applied.
        if (eventDetail != null && eventDetail.feedCode != null && eventDetail.feedCode.size() > 0) {
            if (eventDetail.feedCode.contains(leftFeedbackCode)) {
                leftButton.setBackgroundResource(R.drawable.hawk_eye_button_clicked_bg_night);
                leftButton.setTextColor(context.getResources().getColor(R.color.cb_text_color_7));
            } else if (eventDetail.feedCode.contains(rightFeedbackCode)) {
                rightButton.setBackgroundResource(R.drawable.hawk_eye_button_clicked_bg_night);
                rightButton.setTextColor(context.getResources().getColor(R.color.cb_text_color_7));
            }
        }


    }

    @Override
    public void showDialog(int containerId) {
        super.showDialog(containerId);

    }

    /**
     * Picks buttons for the event, fills the texts, hides the loading view and shows the content,
     * then starts the countdown.
     */
    public void bindEventDetail(LatLng latLng, EventDetail eventDetail) {
        this.eventDetail = eventDetail;

        List<ButtonInfo> buttonList = new ArrayList<>();
        // 事件位置距离当前定位较远时使用另一组按钮
        int cateCode = isFarFromCurrentLocation(latLng) ? 211 : 201;
        // If btns is null, the button row and both feedback codes keep whatever they held before.
        if (eventDetail.btns != null) {
            for (ButtonInfo button : eventDetail.btns) {
                if (button != null && button.cateCode == cateCode) {
                    buttonList.add(button);
                }
            }

            // Fewer than two matching buttons hides the whole row. With more than two, only the
            // first two after sorting are used.
            if (buttonList.size() < 2) {
                buttonsLayout.setVisibility(View.GONE);
            } else {
                // Sorts ascending by buttonIndex. For example, indexes 3, 1, 2 give left = index 1
                // and right = index 2.
                Collections.sort(buttonList, (o1, o2) -> compareByButtonIndex(o1, o2));

                leftButton.setText(buttonList.get(0).buttonTitle);
                leftFeedbackCode = buttonList.get(0).buttonValue;

                rightButton.setText(buttonList.get(1).buttonTitle);
                rightFeedbackCode = buttonList.get(1).buttonValue;

                if (eventDetail.feedCode != null && eventDetail.feedCode.size() > 0) {
                    if (eventDetail.feedCode.contains(leftFeedbackCode)) {
                        leftButton.setBackgroundResource(R.drawable.hawk_eye_button_clicked_bg_night);
                        leftButton.setTextColor(context.getResources().getColor(R.color.cb_text_color_7));
                    } else if (eventDetail.feedCode.contains(rightFeedbackCode)) {
                        rightButton.setBackgroundResource(R.drawable.hawk_eye_button_clicked_bg_night);
                        rightButton.setTextColor(context.getResources().getColor(R.color.cb_text_color_7));
                    }
                }
            }
        }

        loadingLayout.setVisibility(View.GONE);
        setTextOrHide(eventTypeText, eventDetail.title);
        setTextOrHide(roadNameText, eventDetail.roadName);
        setTextOrHide(eventSecTypeText, eventDetail.subTitle);
        // updateTime is unboxed here, and a value of 0 or less leaves the source text's time
        // placeholder in place.
        setTextWithReportTime(eventSourceText, eventDetail.source, eventDetail.updateTime.longValue());

        contentLayout.setVisibility(View.VISIBLE);

        // Starts the inherited countdown at 10000 ms, shown on the close button.
        onTick(10000);

    }

    /**
     * Puts null entries first. The list built in bindEventDetail already drops nulls, so only
     * buttonIndex decides the order there.
     */
    private static int compareByButtonIndex(ButtonInfo o1, ButtonInfo o2) {
        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null) {
            return -1;
        } else if (o2 == null) {
            return 1;
        }
        return o1.buttonIndex - o2.buttonIndex;
    }

    /**
     * Counts as far when there is no location fix, when no event position is given, or when the
     * distance is greater than 100 in the units GeoUtils.getDistance returns.
     */
    private boolean isFarFromCurrentLocation(LatLng latLng) {
        DIDILocation location = TrafficTracker.getLocation(context);
        if (location == null || latLng == null
                || GeoUtils.getDistance(new LatLng(location.getLatitude(), location.getLongitude()), latLng) > 100) {
            return true;
        } else {
            return false;
        }
    }

    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty source hides the view. Otherwise every "{{report_time}}" is replaced by the report
     * time formatted as hours and minutes, or by an empty string if formatting yields nothing.
     */
    private void setTextWithReportTime(TextView textView, String text, long reportTime) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            if (reportTime > 0) {
                String timeStr = Elvish.getInstance()
                        .formatTime(reportTime, DateStyle.NONE, TimeStyle.TIME_HH_MM, true);
                text = text.replace("{{report_time}}", TextUtils.isEmpty(timeStr) == true ? "" : timeStr);
            }
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }


    private void bindClickListeners() {
        closeButton.setOnClickListener(view -> onCloseClicked(view));
        leftButton.setOnClickListener(view -> onLeftClicked(view));
        rightButton.setOnClickListener(view -> onRightClicked(view));
    }

    /**
     * pendingCount is 12 for a close, set before dismissDialog runs.
     */
    private void onCloseClicked(View view) {
        pendingCount = 12;
        dismissDialog();
    }

    private void onLeftClicked(View view) {
        submitFeedback(leftFeedbackCode);
    }

    private void onRightClicked(View view) {
        submitFeedback(rightFeedbackCode);
    }

    /**
     * The sheet is always dismissed first. If the inherited submitting flag is set, only a toast
     * is shown and the code is not forwarded. Otherwise onProgress gets the code bound to the
     * clicked button.
     */
    private void submitFeedback(int feedbackCode) {
        hasChanged = true;
        pendingCount = 13;
        dismissDialog();

        if (submitting) {
            if (context != null && context.getResources() != null) {
                UiUtil.showToast(context, context.getResources().getString(
                        R.string.GDriver_Feedback_In_the_kAYW));
            }
        } else {
            if (listener != null) {
                listener.onProgress(feedbackCode);
            }
        }
    }

    /**
     * Every tick draws the countdown on the close button through the base class.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        startCountdown(millisUntilFinished, closeButton);
    }

}
