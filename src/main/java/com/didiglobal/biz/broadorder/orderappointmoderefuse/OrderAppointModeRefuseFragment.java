package com.didiglobal.biz.broadorder.orderappointmoderefuse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.didi.sdk.util.StringUtils;
import com.didi.ui.DidiButton;
import com.didi.ui.DidiTextView;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.broadorder.orderpage.pojo.NAssignDealRate;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.mvp.PresenterGroup;
import com.didichuxing.driver.ui.scene.BaseSceneFragment;
import com.didiglobal.biz.broadorder.notice.BroadOrderTracker;
import com.didiglobal.biz.broadorder.vm.BroadOrderState;
import com.didiglobal.biz.broadorder.vm.BroadOrderViewModel;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.ResourceUtils;
import com.didiglobal.driver.util.CountdownTimer;
import com.didiglobal.driver.util.HtmlColorUtil;
import com.didiglobal.driver.util.TextUtil;

/**
 * Result page after an order is refused. It shows the deal rate on success or a default message on
 * failure. The driver can keep driving or go offline, and a server countdown can trigger either
 * action.
 */
public class OrderAppointModeRefuseFragment extends BaseSceneFragment implements View.OnClickListener, AppointRefuseView {
    private DidiTextView refuseDetailText;
    private ImageView closeImage;
    private DidiButton confirmButton;
    private DidiButton endOffButton;
    private DidiTextView dealRateText;
    private ImageView arrowImage;
    private TextView contentText;
    private TextView contentDescText;
    private View tipIcon;
    private final int selectedValue = 1;
    private final int unselectedValue = 0;
    /**
     * Starts at 1. The normal success path sets it to 0 and onRefuseFail sets it back to 1. Every
     * tracker call reports its value at that moment.
     */
    private int refuseStatus = selectedValue; //should show sad face status
    private boolean isCarpool = false;
    private String orderId;

    private BroadOrderViewModel viewModel;

    private CountdownTimer countDownTimer;

    @Override
    protected PresenterGroup onCreatePresenter() {
        return createPresenter();
    }

    /**
     * bindViews reads isCarpool, so the go-offline button is hidden only if this has already run
     * when the view is created.
     */
    protected AppointRefuseLoader createPresenter() {
        if (getArguments() != null) {
            isCarpool = getArguments().getBoolean("is_carpool");
            orderId = getArguments().getString("oid");
        }
        return new AppointRefuseLoader(getContext(), getArguments());
    }

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_order_appoint_mode_refuse, container, false);
        bindViews(rootView);
        bindClickListeners();

        // Scoped to the parent fragment, so refreshOrder changes the parent's state.
        // requireParentFragment throws when there is no parent fragment.
        viewModel = new ViewModelProvider(requireParentFragment()).get(BroadOrderViewModel.class);

        DriverLogger.getInstance().logFile2("mapopt" + getClass().getName() + "onCreateViewImpl");
        return rootView;
    }

    @Override
    protected void onDestroyViewImpl() {
        DriverLogger.getInstance().logFile2("mapopt" + getClass().getName() + "onDestroyViewImpl");
        super.onDestroyViewImpl();
    }

    private void bindViews(View rootView) {
        refuseDetailText = rootView.findViewById(R.id.txt_order_refuse_detail);
        closeImage = rootView.findViewById(R.id.btn_order_appoint_refuse_close);
        confirmButton = rootView.findViewById(R.id.btn_order_appoint_refuse_confirm);
        endOffButton = rootView.findViewById(R.id.btn_order_appoint_refuse_end_off);
        dealRateText = rootView.findViewById(R.id.txt_order_appoint_refuse_deal_rate);
        arrowImage = rootView.findViewById(R.id.order_appoint_refuse_arrow);
        contentText = rootView.findViewById(R.id.order_appoint_refuse_content);
        contentDescText = rootView.findViewById(R.id.order_appoint_refuse_content_desc);
        tipIcon = rootView.findViewById(R.id.order_appoint_refuse_tip_icon);

        // Carpool orders never offer the go-offline button.
        if (isCarpool) {
            endOffButton.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {
        confirmButton.setOnClickListener(this);
        endOffButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm and close both keep driving; only confirm is tracked as a listen click.
            case R.id.btn_order_appoint_refuse_confirm:
            case R.id.btn_order_appoint_refuse_close:
                DriverLogger.getInstance().logFile2("OrderAppointModeRefuseFragment -> KEEP DRIVING Button click");
                ((AppointRefuseLoader)presenter).keepDriving();

                if(v.getId() == R.id.btn_order_appoint_refuse_confirm){
                    BroadOrderTracker.trackBrazilDenialListenClick(orderId, refuseStatus, isCarpool);
                }
                break;

            case R.id.btn_order_appoint_refuse_end_off:
                DriverLogger.getInstance().logFile2("OrderAppointModeRefuseFragment -> GO OFFLINE Button click");
                ((AppointRefuseLoader)presenter).goOffline(selectedValue);
                BroadOrderTracker.trackBrazilDenialPararClick(orderId, refuseStatus, isCarpool);
                break;
        }
    }

    @Override
    public void onRefuseSuccess(final NAssignDealRate bean) {
        // When the experiment asks for the sad face, a successful response uses the failure
        // layout, which also sets refuseStatus to 1.
        if(shouldShowSadFace()){
            onRefuseFail(bean);
        }else{
            refuseStatus = unselectedValue;
            BroadOrderTracker.trackBrazilDenialPromptShow(orderId, refuseStatus, isCarpool);
            String rateColor = TextUtil.getString(R.string.driver_color_common_main_sixth);
            refuseDetailText.setText(HtmlColorUtil.toColoredText(bean.mRejectTitle, rateColor));

            contentDescText.setText(bean.mRejectDes);

            // The percent sign follows the number, or precedes it in RTL: 12 gives "12%" or "%12".
            String rateText = bean.mRejectDealRate + "%";
            if (ResourceUtils.isRtl()) {
                rateText = "%" + bean.mRejectDealRate;
            }
            dealRateText.setText(rateText);

            arrowImage.setVisibility(View.VISIBLE);
            tipIcon.setBackground(getContext().getResources().getDrawable(R.drawable.icon_order_appoint_refuse_detail));
            tipIcon.setVisibility(View.VISIBLE);
        }

        // Button info is applied on both branches, so a countdown can also start after the
        // sad-face path.
        if(bean.buttonInfo != null){
            showButtonInfo(bean.buttonInfo);
        }

    }

    private void showButtonInfo(final NAssignDealRate.ButtonInfo2 buttonInfo){
        if(!StringUtils.isEmpty(buttonInfo.btnConfirm)){
            confirmButton.setText(buttonInfo.btnConfirm);
        }
        if(!StringUtils.isEmpty(buttonInfo.btnOff)){
            endOffButton.setText(buttonInfo.btnOff);
        }
        // Runs only when isCountdown is 1 and countdownTime is positive. The total length is one
        // second more than countdownTime: 5 gives a 6000 ms timer that ticks every 1000 ms.
        if(buttonInfo.isCountdown == 1 && buttonInfo.countdownTime > 0){
            // The base labels are taken after the server text is applied, so each tick replaces
            // the suffix instead of stacking it.
            final String confirmBtnText = confirmButton.getText().toString();
            final String endOffBtnText = endOffButton.getText().toString();

            countDownTimer = new CountdownTimer((buttonInfo.countdownTime + 1) * 1000L,1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds, truncated: 4300 ms shows "4s".
                    String time = ((int)(millisUntilFinished / 1000L)) + "s";
                    // Type 1 counts on the confirm button; any other type counts on the go-offline
                    // button.
                    if(buttonInfo.type == 1){
                        confirmButton.setText(confirmBtnText + "（" + time + "）");
                    }else{
                        endOffButton.setText(endOffBtnText + "（" + time + "）");
                    }
                }

                @Override
                public void onFinish() {
                    // On expiry the same type picks the action, and it is tracked like the
                    // matching button click.
                    if(buttonInfo.type == 1){
                        ((AppointRefuseLoader)presenter).keepDriving();
                        BroadOrderTracker.trackBrazilDenialListenClick(orderId, refuseStatus, isCarpool);
                    }else{
                        ((AppointRefuseLoader)presenter).goOffline(unselectedValue);
                        BroadOrderTracker.trackBrazilDenialPararClick(orderId, refuseStatus, isCarpool);
                    }
                }
            }.start();
        }
    }

    private boolean shouldShowSadFace() {
        ApolloExperiment experiment = ApolloSdk.getToggle("brazil_driver_refuse_result_key", true);
        // Absent params default to -1, so only an enabled toggle with an explicit 1 shows the sad
        // face.
        return experiment.isEnabled()
                && experiment.getParams().get("isShowSadFace", -1) == selectedValue;
    }

    /**
     * Also reached from the sad-face success path. bean is null after a network error, and then
     * the buttons keep their current text.
     */
    @Override
    public void onRefuseFail(NAssignDealRate bean) {
        refuseStatus = selectedValue;
        BroadOrderTracker.trackBrazilDenialPromptShow(orderId, refuseStatus, isCarpool);
        refuseDetailText.setText(R.string.default_today_assign_reject_num);
        contentText.setText(R.string.default_order_appoint_refuse_exchange);

        tipIcon.setBackground(getContext().getResources().getDrawable(R.drawable.icon_order_appoint_refuse_default));
        tipIcon.setVisibility(View.VISIBLE);

        // 显示按钮上的文案
        if(bean != null && bean.buttonInfo != null){
            if(!StringUtils.isEmpty(bean.buttonInfo.btnConfirm)){
                confirmButton.setText(bean.buttonInfo.btnConfirm);
            }
            if(!StringUtils.isEmpty(bean.buttonInfo.btnOff)){
                endOffButton.setText(bean.buttonInfo.btnOff);
            }
        }
    }

    @Override
    public void showError(String err) {
        // The server message replaces the detail text, and the icon and content line are hidden.
        refuseDetailText.setText(err);
        tipIcon.setVisibility(View.GONE);
        contentText.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        OrderServingClient.attachActivity(getActivity());
    }

    @Override
    public void hideLoading() {
        OrderServingClient.releaseMap();
    }

    @Override
    public void refreshOrder(Bundle params) {
        // Both exit actions end here; the presenter stores the chosen quit action in params before
        // calling this.
        viewModel.updateState(new BroadOrderState.Close(), params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending countdown from calling keepDriving or goOffline after the
        // fragment is destroyed.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }
}
