/*
 * Bottom dialog for the safety toolkit card, with entries for trip sharing, emergency call,
 * contacts, dashcam, hotline, in-trip recording and trip monitoring, all driven by a
 * DBubbleButtonWrapper. The model comes from BubbleManager2 in parseBundle or from setBubbleData.
 * updateBubbleViews maps it onto visibility, text and icons, and onResume redraws the recording
 * and monitor parts. A single onClick routes each view id to SfCardPresenter, SafetyRouter or a
 * new activity, and uploads a driver record for most entries. A trip listener is added lazily
 * while recording is active and removed in onDestroy.
 */
package com.didiglobal.safetyToolkit.sfcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.didi.safetoolkit.fragment.BaseDialogFragment;
import com.didi.safetoolkit.business.router.SafetyRouter;
import com.didi.safetoolkit.business.toolkit.model.SfViewRecordMenuModel;
import com.didi.safetoolkit.business.triprecording.OrderShowViewPresenterV2;
import com.didi.safetoolkit.business.triprecording.TripRecordingManager;
import com.didichuxing.driver.sdk.app.ActivityHelper;
import com.didichuxing.driver.sdk.app.AppInfoProxy;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.mvp.MvpView;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitApi;
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitTracker;
import com.didiglobal.driver.comp.safetoolkit.emergency.SFEmergencyActivity;
import com.didiglobal.safetyToolkit.BubbleManager2;
import com.didiglobal.safetyToolkit.model.DBubbleButtonData;
import com.didiglobal.safetyToolkit.model.DBubbleButtonWrapper;
import com.didiglobal.safetyToolkit.share.SFSetUpGuideActivity;
import com.didiglobal.ui.popup.BottomPopupWindow;
import com.didiglobal.ui.widget.GlobalButtonGroup;
import com.garvidor.didi.util.ScreenUtils;

public class SFCardFragment extends BaseDialogFragment implements View.OnClickListener, MvpView {

    private View shareButton;
    private ImageView shareImage;
    private TextView shareText;

    private View emergencyButton;
    private TextView emergencyText;

    private View contactPanel;
    private View dashcamPanel;
    private View dashcamStatusPanel;
    private View dashcamRedPanel;

    private View callPanel;
    private SfCardPresenter presenter;

    private View recordingPanel;
    private ImageView recordingStatusIcon;
    private TextView recordingStatusText;
    private TextView recordingDuration;
    private OrderShowViewPresenterV2 tripListener;

    private View monitorPanel;
    private ImageView monitorIcon;
    private TextView monitorDesc;
    private View monitorNewGuide;

    /**
     * Null until parseBundle or setBubbleData runs; while it is null, updateBubbleViews returns
     * early, the recording panel is hidden, the monitor icon is left alone and clicks are ignored.
     */
    private DBubbleButtonWrapper bubbleData = null;

    @Override
    protected int getLayoutRes() {
        return R.layout.safety_toolkit_card_layout;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
        // The model is read from BubbleManager2.copyBubbleModel; the bundle itself is never read.
        bubbleData = BubbleManager2.copyBubbleModel();
    }

    public void setBubbleData(DBubbleButtonWrapper bubbleData) {
        this.bubbleData = bubbleData;
        // Any exception from the refresh is swallowed, so the data is still stored even if the
        // views cannot be updated, and a later updateBubbleViews call shows it.
        try {
            updateBubbleViews();
        } catch (Exception e) {
        }
    }

    @Override
    protected void findViews() {
        shareButton = findViewById(R.id.share_button);
        shareImage = (ImageView) findViewById(R.id.share_image);
        shareText = (TextView) findViewById(R.id.share_text);
        emergencyButton = findViewById(R.id.emergency_button);
        emergencyText = (TextView) findViewById(R.id.emergency_text);
        contactPanel = findViewById(R.id.sf_toolkit_panel_contact);
        dashcamPanel = findViewById(R.id.sf_toolkit_panel_dashcam);
        dashcamStatusPanel = findViewById(R.id.safety_toolkit_panel_dashcam_status);
        dashcamRedPanel = findViewById(R.id.safety_toolkit_panel_dashcam_red);
        callPanel = findViewById(R.id.sf_toolkit_panel_call);

        recordingPanel = findViewById(R.id.sf_toolkit_panel_recording);
        recordingStatusIcon = (ImageView) findViewById(R.id.iv_safety_toolkit_recoding_status);
        recordingStatusText = (TextView) findViewById(R.id.tv_safety_toolkit_recoding_status);
        recordingDuration = (TextView) findViewById(R.id.tv_safety_toolkit_recoding_duration);
        monitorPanel = findViewById(R.id.sf_toolkit_monitor);
        monitorIcon = (ImageView) findViewById(R.id.safety_toolkit_monitor_icon);
        monitorDesc = (TextView) findViewById(R.id.sf_toolkit_monitor_desc);
        monitorNewGuide = findViewById(R.id.monitor_new_guide);
    }

    @Override
    protected void initObjects() {
        presenter = new SfCardPresenter(getActivity());
        // Restored state goes to the presenter before attachView, so it is set up before it can
        // reach this view.
        presenter.onRestoreState(getArguments());
        presenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The recorder state and the monitor switch are redrawn on every resume, not only when a
        // new model arrives.
        updateRecordingPanel();
        updateMonitorIcon();
    }

    @Override
    protected void initData() {
        // Full-width dialog anchored to the bottom of the screen.
        setDialogSizePercent(1.0f);
        setDialogGravity(Gravity.BOTTOM);
        updateBubbleViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tripListener != null) {
            // Unregistering stops the recorder from calling into this destroyed fragment; clearing
            // the field lets updateRecordingPanel add a fresh listener if it runs again.
            TripRecordingManager.Companion.getInstance().removeTripListener(tripListener);
            tripListener = null;
        }
        presenter.onInit();
    }

    private void updateBubbleViews() {
        if (bubbleData == null) {
            return;
        }

        // isShareEnabled reads data without a null check, so this path needs a wrapper built from
        // a non-null response.
        if (bubbleData.isShareEnabled()) {
            shareImage.setImageResource(R.drawable.sf_toolkit_share_button_sharing);
            shareText.setText(R.string.sf_panel_share_stop);
        } else {
            shareImage.setImageResource(R.drawable.sf_toolkit_share_button_normal);
            shareText.setText(R.string.sf_panel_share_start);
        }

        dashcamPanel.setVisibility(bubbleData.isDashcamDisplay() ? View.VISIBLE : View.GONE);
        dashcamStatusPanel.setVisibility(bubbleData.isDashcamRecording() ? View.VISIBLE : View.GONE);
        dashcamRedPanel.setVisibility(bubbleData.isDashcamAlert() ? View.VISIBLE : View.GONE);

        // The default channel replaces the start/stop label set just above with the setup label,
        // matching onClick, which sends the driver to setup in that case.
        if (bubbleData.isShareChannelDefault()) {
            shareText.setText(getString(R.string.sf_panel_share_set_up));
        }

        if (bubbleData.isEmergencyCallDisplay()) {
            emergencyButton.setVisibility(View.VISIBLE);
            emergencyText.setText(getString(R.string.sf_panel_button_emergency_title,
                    bubbleData.getData().emergencyCall.phone));
            // Share text is fixed at 149 dp while the emergency button is shown and goes back to
            // WRAP_CONTENT when it is hidden, so switching between responses never leaves a stale
            // width.
            ViewGroup.LayoutParams layoutParams = shareText.getLayoutParams();
            layoutParams.width = ScreenUtils.dpToPx(149f);
            shareText.setLayoutParams(layoutParams);
            // Deferred with post so it runs after the layout change above; the emergency text then
            // takes shareText's pixel size.
            shareText.post(() -> adjustEmergencyTextSize());
        } else {
            emergencyButton.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = shareText.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            shareText.setLayoutParams(layoutParams);
        }

        if (bubbleData.isEmergencyHotlineDisplay()) {
            callPanel.setVisibility(View.VISIBLE);
        } else {
            callPanel.setVisibility(View.GONE);
        }

        if (bubbleData.isMonitorEnabled()) {
            monitorPanel.setVisibility(View.VISIBLE);
            if (bubbleData.isMonitorNew()) {
                monitorNewGuide.setVisibility(View.VISIBLE);
            } else {
                monitorNewGuide.setVisibility(View.GONE);
            }

            String appName = getString(R.string.Global_Driver_Brand_Name);
            String monitorBrText = getString(R.string.Global_Driver_BR_Real_Time_Trip_Monitoring_DRV_In_line_sNEU);
            // The plain string is loaded first as a fallback; if formatting with the brand name
            // throws, the unformatted text stays.
            try {
                monitorBrText = getString(R.string.Global_Driver_BR_Real_Time_Trip_Monitoring_DRV_In_line_sNEU, appName);
            } catch (Exception e) {
            }
            monitorDesc.setText(monitorBrText);
        } else {
            monitorPanel.setVisibility(View.GONE);
        }

        // Refreshing these two parts as well means one call brings the whole card in line with
        // bubbleData.
        updateRecordingPanel();
        updateMonitorIcon();
    }

    private void adjustEmergencyTextSize() {
        // Uses COMPLEX_UNIT_PX because getTextSize returns pixels; passing it as sp would scale
        // the size a second time.
        emergencyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, shareText.getTextSize());
    }

    public void updateRecordingPanel() {
        if (bubbleData != null && bubbleData.isRecordVoiceDisplay()) { // 在开通语音录制才展示
            recordingPanel.setVisibility(View.VISIBLE);
            // While the recorder is active, the panel shows the recording icon and label plus a
            // live duration.
            if (TripRecordingManager.Companion.getInstance().isActive()) {
                recordingStatusIcon.setImageResource(R.drawable.safety_toolkit_panel_recording_icon);
                recordingStatusText.setText(getString(R.string.Global_Driver_In_trip_recording_DRV_Recording_CPlD));

                recordingDuration.setVisibility(View.VISIBLE);
                // The null check keeps this to one listener, however often the method runs on
                // resume or model update, so duration callbacks are never duplicated.
                if (tripListener == null) {
                    tripListener = new OrderShowViewPresenterV2() {
                        @Override
                        public void onDurationChanged(String duration) {
                            recordingDuration.setText(duration);
                        }

                    };
                    TripRecordingManager.Companion.getInstance().addTripListener(tripListener);
                }
            } else {
                // Checks the current network type against can_start_order_status: with [1, 2],
                // type 2 picks the first label and type 5 the second.
                boolean isAllowedStartRecord = bubbleData != null && bubbleData.isRecordVoiceStatusAllowed(AppInfoProxy.getInstance().getNetworkType());
                if (isAllowedStartRecord) {
                    recordingStatusText.setText(R.string.Global_Driver_In_trip_recording_DRV_recording_opening_aqcs);
                } else {
                    recordingStatusText.setText(R.string.Global_Driver_In_trip_recording_DRV_recording_trip_WzcX);
                }
                recordingStatusIcon.setImageResource(R.drawable.safety_toolkit_panel_record_icon);
                recordingDuration.setVisibility(View.GONE);
            }
        } else {
            recordingPanel.setVisibility(View.GONE);
        }
    }

    private void updateMonitorIcon() {
        if (bubbleData != null && bubbleData.isMonitorEnabled()) {
            if (bubbleData.isMonitorSwitchOn()) {
                monitorIcon.setImageResource(R.drawable.safety_toolkit_panel_monitoring_icon);
            } else {
                monitorIcon.setImageResource(R.drawable.safety_toolkit_panel_monitor_icon);
            }
        }
    }

    @Override
    protected void setListener() {
        shareButton.setOnClickListener(this);
        emergencyButton.setOnClickListener(this);
        contactPanel.setOnClickListener(this);
        dashcamPanel.setOnClickListener(this);
        callPanel.setOnClickListener(this);
        recordingPanel.setOnClickListener(this);
        monitorPanel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every entry reads bubbleData, so clicks do nothing until a model is present.
        if (bubbleData == null) {
            return;
        }
        if (v.getId() == R.id.share_button) {
            // Three cases, checked in order: the default channel dismisses the card and opens the
            // setup guide, sharing off requests a start, and sharing on requests a stop. When
            // offline, checkOnline shows a popup and returns false; in the start case the card is
            // then dismissed.
            if (bubbleData.isShareChannelDefault()) {
                dismissAllowingStateLoss();
                if (checkOnline()) { // 去设置-分享紧急联系人
                    startActivity(new Intent(getActivity(), SFSetUpGuideActivity.class));
                }
            } else if (!bubbleData.isShareEnabled()) { // 开启
                if (checkOnline()) {
                    SafetyToolkitTracker.trackShareTripStatusClick(1);
                    presenter.requestShareLocation();
                } else {
                    dismissAllowingStateLoss();
                }
            } else if (bubbleData.isShareEnabled()) { // 关闭
                SafetyToolkitTracker.trackShareTripStatusClick(bubbleData.isShareEnabled() ? 0 : 1);
                presenter.requestShareStatus();
            }
            // Uploaded in all three share cases, even when checkOnline blocked the action.
            SafetyToolkitApi.uploadDriverRecord("", "", 3);
        } else if (v.getId() == R.id.emergency_button) {
            // Without an activity no intent can be built, so the click returns before any tracking
            // or upload.
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), SFEmergencyActivity.class);
            // The phone extra is left out when the response has no emergency call entry.
            if (bubbleData.getData() != null && bubbleData.getData().emergencyCall != null) {
                intent.putExtra("emergency_phone", bubbleData.getData().emergencyCall.phone);
            }
            startActivity(intent);
            SafetyToolkitTracker.trackCallPoliceClick();

            SafetyToolkitApi.uploadDriverRecord("", "", 4);
        } else if (v.getId() == R.id.sf_toolkit_panel_contact) {
            if (getActivity() != null) {
                SafetyRouter.getInstance().openContactPage(getActivity());
            }
            SafetyToolkitApi.uploadDriverRecord("", "", 6);
        } else if (v.getId() == R.id.sf_toolkit_panel_dashcam) {
            // getDashcamUrl gives "" when dashcam data is missing.
            ActivityHelper.getInstance().openPage(getActivity(), bubbleData.getDashcamUrl());
            SafetyToolkitApi.uploadDriverRecord("", "", 7);
        } else if (v.getId() == R.id.sf_toolkit_panel_call) {
            if (getActivity() != null) {
                if (bubbleData != null && bubbleData.getData() != null && bubbleData.getData().emergencyHotline != null) {
                    AppInfoUtil.callPhone(getActivity(), bubbleData.getData().emergencyHotline.phone);
                }
            }
            SafetyToolkitTracker.trackCallDidiClick();
            SafetyToolkitApi.uploadDriverRecord("", "", 8);
        } else if (v.getId() == R.id.sf_toolkit_panel_recording) {
            boolean isAllowedStartRecord = bubbleData != null && bubbleData.isRecordVoiceStatusAllowed(AppInfoProxy.getInstance().getNetworkType());
            // The app key is passed as the userId argument.
            String userId = AppInfoProxy.getInstance().getAppKey();
            SfViewRecordMenuModel model = new SfViewRecordMenuModel();
            // Uses the same network-type check as updateRecordingPanel, so the menu and the panel
            // agree on whether recording may start.
            model.canRecord = isAllowedStartRecord;
            SafetyRouter.getInstance().openRecordMenu(getContext(), userId, model);

            SafetyToolkitTracker.trackRecordClick();
            SafetyToolkitApi.uploadDriverRecord("", "", 5);
        } else if (v.getId() == R.id.sf_toolkit_monitor) {
            DBubbleButtonData dBubbleButtonData = bubbleData.getData();
            DBubbleButtonData.MonitorBean monitorBean = dBubbleButtonData == null ? null : dBubbleButtonData.monitorBean;
            if (monitorBean != null) {
                // pageBean can be null and is passed on without a check.
                presenter.showMonitorMenu(monitorBean.pageBean);
            }
            SafetyToolkitTracker.trackTripMonitoringClick();
        }
    }


    private boolean checkOnline() {
        // Returns true at once when the switch is enabled. Otherwise it shows a bottom popup on
        // the current activity and returns false, so the caller skips its action. Confirm starts
        // the switch; either button closes the popup.
        if (SwitchController.getInstance().isEnabled()) {
            return true;
        }
        Activity activity = ActivityHelper.getInstance().getCurrentActivity();
        BottomPopupWindow dialog = new BottomPopupWindow(activity);
        dialog.setTitle(R.string.sf_check_online_dialog_title);
        GlobalButtonGroup buttonGroup = new GlobalButtonGroup.GlobalButtonGroupBuilder(activity)
                .withButton1(getString(R.string.sf_check_online_dialog_confirm), v -> onCheckOnlineConfirm(dialog, v))
                .withButton2(getString(R.string.sf_check_online_dialog_cancel), v -> onCheckOnlineCancel(dialog, v))
                .build();
        dialog.setButtonGroup(buttonGroup);
        dialog.show();
        return false;
    }

    private static void onCheckOnlineConfirm(BottomPopupWindow dialog, View v) {
        // Checked again because the state may have changed while the popup was open.
        if (!SwitchController.getInstance().isEnabled()) {
            SwitchController.getInstance().start();
        }
        dialog.dismiss();
    }

    private static void onCheckOnlineCancel(BottomPopupWindow dialog, View v) {
        dialog.dismiss();
    }
}
