/*
 * Shows a feedback prompt built from a FeedbackRequest: a title, a tips text, and two groups of
 * buttons. The view tree is built only when setListener is called, and that call then binds the
 * request data, so setListener has to come before any other setter. The first group (right and
 * left) is shown only when exactly four options are given. The left button swaps it for the second
 * group (cancel and report). Each action writes a distinct value to the inherited pendingCount
 * before dismissing, and forwards right or left as positions 1 or 2 through onProgress. The report
 * button calls onStart.
 */
package com.didi.map.sdk.trafficreport.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.map.sdk.trafficreport.ITrafficReportDelegate;
import com.didi.map.sdk.trafficreport.TrafficReportListener;
import com.didi.map.sdk.trafficreport.feedback.UiUtil;
import com.didiglobal.driver.au.R;

import java.util.List;

public class TrafficTipsView extends ReportBottomSheet {

    private static final String TAG = TrafficTipsView.class.getSimpleName();

    protected TextView titleText;
    protected TextView tipsText;
    protected ImageView closeButton;

    private View feedbackButtons;
    private Button rightButton;
    private Button leftButton;
    private Button cancelButton;
    private View resubmitButtons;
    private Button reportButton;
    private TextView timeText;

    private ITrafficReportDelegate.FeedbackRequest data;

    /**
     * Only stores the request. Views stay null until setListener inflates them.
     */
    public TrafficTipsView(Context context, ITrafficReportDelegate.FeedbackRequest data) {
        super(context, data.activity);
        this.data = data;
    }

    /**
     * Builds the views here rather than in the constructor. The bottom-button layout is attached
     * into contentView, so its ids resolve from contentView. Both groups start hidden, and then
     * data is bound.
     */
    @Override
    public void setListener(final TrafficReportListener listener) {
        super.setListener(listener);

        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.layout_traffic_tips, null);
        titleText = (TextView) contentView.findViewById(R.id.tv_tt_title);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_tt_close);
        tipsText = (TextView) contentView.findViewById(R.id.tv_tt_tips);

        inflater.inflate(R.layout.layout_bottom_button_feedback, (ViewGroup) contentView, true);
        feedbackButtons = contentView.findViewById(R.id.feedback_btns);
        resubmitButtons = contentView.findViewById(R.id.resubmit_btns);
        rightButton = (Button) contentView.findViewById(R.id.btn_tt_right);
        leftButton = (Button) contentView.findViewById(R.id.btn_tt_left);
        cancelButton = (Button) contentView.findViewById(R.id.btn_tt_cancel);
        reportButton = (Button) contentView.findViewById(R.id.btn_tt_report);
        timeText = (TextView) contentView.findViewById(R.id.tv_tt_time);

        feedbackButtons.setVisibility(View.GONE);
        resubmitButtons.setVisibility(View.GONE);

        bindClickListeners();
        bindData(data);

    }

    /**
     * 绑定数据
     *
     * @param data 请求参数
     */
    public void bindData(ITrafficReportDelegate.FeedbackRequest data) {
        this.data = data;
        setTitle(data.title);
        setTips(data.description);
        setButtons(data.options);
        setNightMode(data.anonymous);
    }


    /**
     * 标题
     *
     * @param title
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * 提示说明
     *
     * @param tips
     */
    public void setTips(String tips) {
        tipsText.setText(tips);
    }

    /**
     * 按钮
     */
    public void setButtons(List<ITrafficReportDelegate.FeedbackOption> options) {
        if (options != null && options.size() == 4) {
            for (ITrafficReportDelegate.FeedbackOption option : options) {
                if (option.type == 1) {
                    rightButton.setText(option.label);
                } else if (option.type == 2) {
                    leftButton.setText(option.label);
                } else if (option.type == 11) {
                    cancelButton.setText(option.label);
                } else if (option.type == 12) {
                    reportButton.setText(option.label);
                }
            }
            feedbackButtons.setVisibility(View.VISIBLE);
        } else {
            feedbackButtons.setVisibility(View.INVISIBLE);
        }
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(view -> onCloseClicked(view));
        rightButton.setOnClickListener(view -> onSubmitClicked(view));
        leftButton.setOnClickListener(view -> onResubmitClicked(view));
        cancelButton.setOnClickListener(view -> onCancelClicked(view));
        reportButton.setOnClickListener(view -> onReportClicked(view));
    }

    private void onCloseClicked(View view) {
        pendingCount = 12;
        dismissDialog();
    }

    /**
     * Always dismisses. While a submission is running it only shows a toast, otherwise it reports
     * position 1.
     */
    private void onSubmitClicked(View view) {
        pendingCount = 13;
        hasChanged = true;

        dismissDialog();

        if (submitting) {
            if (context != null && context.getResources() != null) {
                UiUtil.showToast(context, context.getResources().getString(
                        R.string.GDriver_Feedback_In_the_kAYW));
            }

        } else {
            if (listener != null) {
                // position=1 右按钮
                listener.onProgress(1);
            }
        }
    }

    /**
     * Dismisses only when a submission is already running. Otherwise the sheet stays open, the
     * first group is swapped for the cancel/report group, and position 2 is reported.
     */
    private void onResubmitClicked(View view) {
        pendingCount = 13;
        hasChanged = true;

        if (submitting) {
            if (context != null && context.getResources() != null) {
                UiUtil.showToast(context, context.getResources().getString(
                        R.string.GDriver_Feedback_In_the_kAYW));
            }

            dismissDialog();

        } else {

            feedbackButtons.setVisibility(View.GONE);
            resubmitButtons.setVisibility(View.VISIBLE);

            if (listener != null) {
                // position=2 左按钮
                listener.onProgress(2);
            }
        }

    }

    /**
     * Cancel and report record 14 and 15. Report additionally calls onStart after dismissing.
     */
    private void onCancelClicked(View view) {
        pendingCount = 14;
        dismissDialog();
    }

    private void onReportClicked(View view) {
        pendingCount = 15;
        dismissDialog();

        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * Restyles only the container, title, tips, close icon and cancel button. The feedback buttons
     * keep their layout styling, and nothing changes without a context and its resources.
     */
    public void setNightMode(boolean isNightMode) {

        if (context != null && context.getResources() != null) {

            if (isNightMode) {
                contentView.setBackgroundResource(R.drawable.traffic_report_window_bg_night);
                titleText.setTextColor(context.getResources().getColor(R.color.white_text));
                tipsText.setTextColor(context.getResources().getColor(R.color.dark_tips_text));
                closeButton.setImageResource(R.drawable.traffic_report_full_close_night);
                cancelButton.setTextColor(context.getResources().getColor(R.color.white_text));
                cancelButton.setBackgroundResource(R.drawable.traffic_report_button_bg_night);
            } else {
                contentView.setBackgroundResource(R.drawable.traffic_report_window_bg_day);
                titleText.setTextColor(context.getResources().getColor(R.color.black_text));
                tipsText.setTextColor(context.getResources().getColor(R.color.gray_text));
                closeButton.setImageResource(R.drawable.traffic_report_full_close);
                cancelButton.setTextColor(context.getResources().getColor(R.color.dark_text));
                cancelButton.setBackgroundResource(R.drawable.traffic_report_button_bg_day);
            }
        }

    }

    /**
     * A user-triggered prompt skips the countdown entirely and leaves pendingCount as it was. Any
     * other trigger sets 16 and draws the countdown on the close button.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // 手动触发的界面上没有倒计时的标志
        if (data.triggerType == ITrafficReportDelegate.FeedbackTriggerType.TRIGGER_BY_USER) {
            return;
        }
        pendingCount = 16;
        startCountdown(millisUntilFinished, closeButton);
    }


}
