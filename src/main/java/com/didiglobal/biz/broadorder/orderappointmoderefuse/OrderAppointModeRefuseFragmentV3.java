package com.didiglobal.biz.broadorder.orderappointmoderefuse;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.didi.sdk.util.StringUtils;
import com.didichuxing.driver.broadorder.orderpage.pojo.NAssignDealRate;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.mvp.PresenterGroup;
import com.didichuxing.driver.ui.scene.BaseSceneFragment;
import com.didiglobal.biz.broadorder.notice.BroadOrderTracker;
import com.didi.ui.ReduceView;
import com.didiglobal.driver.common.ui.ResourceUtils;
import com.didiglobal.biz.broadorder.vm.BroadOrderState;
import com.didiglobal.biz.broadorder.vm.BroadOrderViewModel;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.DensityUtils;
import com.didiglobal.driver.util.CountdownTimer;
import com.didiglobal.ui.text.GlobalTextView;

import java.util.List;

/**
 * Result page after an order is refused. It renders the header, the rating block, the benefit list
 * and the buttons from rejectResult, and can run a countdown that triggers keep driving or go
 * offline.
 */
public class OrderAppointModeRefuseFragmentV3 extends BaseSceneFragment implements View.OnClickListener, AppointRefuseView {
    private TextView titleText;
    private GlobalTextView confirmButton;
    private GlobalTextView endOffButton;
    private ReduceView rateView;
    private GlobalTextView contentText;
    private GlobalTextView contentDescText;
    private LinearLayout rateInfoLayout;
    private View divider;
    private LinearLayout benefitLayout;

    private final int selectedValue = 1;
    private final int unselectedValue = 0;
    /**
     * Starts at 1. The success path sets it to 0, and onRefuseFail sets it back to 1.
     */
    private int refuseStatus = selectedValue; //should show sad face status
    private String orderId;
    private boolean isCarpool;

    private BroadOrderViewModel viewModel;

    private CountdownTimer countDownTimer;

    @Override
    protected PresenterGroup onCreatePresenter() {
        return createPresenter();
    }

    protected AppointRefuseLoader createPresenter() {
        if (getArguments() != null) {
            isCarpool = getArguments().getBoolean("is_carpool");
            orderId = getArguments().getString("oid");
        }
        return new AppointRefuseLoader(getContext(), getArguments());
    }

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_order_appoint_mode_refuse_v3, container, false);
        bindViews(rootView);
        bindClickListeners();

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
        titleText = rootView.findViewById(R.id.txt_order_refuse_title);
        confirmButton = rootView.findViewById(R.id.btn_order_appoint_refuse_confirm);
        endOffButton = rootView.findViewById(R.id.btn_order_appoint_refuse_end_off);
        rateView = rootView.findViewById(R.id.order_appoint_refuse_tip_data);
        contentText = rootView.findViewById(R.id.order_appoint_refuse_content);
        contentDescText = rootView.findViewById(R.id.order_appoint_refuse_content_desc);
        rateInfoLayout = rootView.findViewById(R.id.order_appoint_refuse_tip);
        benefitLayout = rootView.findViewById(R.id.order_refuse_list_info);
        divider = rootView.findViewById(R.id.div);

        // Carpool orders never offer the go-offline button.
        if (isCarpool) {
            endOffButton.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {
        confirmButton.setOnClickListener(this);
        endOffButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Manual clicks use the cancel-result events; countdown expiry uses the denial listen and
        // parar events instead.
        if (vId == R.id.btn_order_appoint_refuse_confirm) {
            DriverLogger.getInstance().logFile2("OrderAppointModeRefuseFragmentV3 -> KEEP DRIVING Button click");
            ((AppointRefuseLoader) presenter).keepDriving();
            BroadOrderTracker.trackCancelResultPickupClick(orderId, refuseStatus, isCarpool);
        } else if (vId == R.id.btn_order_appoint_refuse_end_off) {
            DriverLogger.getInstance().logFile2("OrderAppointModeRefuseFragmentV3 -> GO OFFLINE Button click");
            ((AppointRefuseLoader) presenter).goOffline(selectedValue);
            BroadOrderTracker.trackCancelResultOfflineClick(orderId, refuseStatus, isCarpool);
        }
    }

    @Override
    public void onRefuseSuccess(final NAssignDealRate bean) {
        NAssignDealRate.RejectResult rejectInfo = bean.rejectResult;
        // Set before the header check. When headerInfo is missing, onRefuseFail resets it to 1 and
        // hides the rate block, which the rateInfo step below may show again.
        refuseStatus = unselectedValue;
        BroadOrderTracker.trackBrazilDenialPromptShow(orderId, refuseStatus, isCarpool);
        if (rejectInfo.headerInfo != null) {
            // title
            if (StringUtils.isEmpty(rejectInfo.headerInfo.title)) {
                titleText.setText(R.string.default_today_assign_reject_num);
            } else {
                titleText.setText(rejectInfo.headerInfo.title);
            }

            // content
            if (!StringUtils.isEmpty(rejectInfo.headerInfo.content)) {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(rejectInfo.headerInfo.content);
            } else {
                contentText.setVisibility(View.GONE);
            }
        } else {
            onRefuseFail(bean);
        }

        // rateInfo
        if (rejectInfo.rateInfo != null) {
            rateInfoLayout.setVisibility(View.VISIBLE);
            // 评级数据
            String rate =rejectInfo.rateInfo.rate;
            if (!StringUtils.isEmpty(rate)) {
                rateView.setVisibility(View.VISIBLE);
                SpannableString ssb;
                // RTL puts % first, otherwise it goes last. Only the digits are enlarged, e.g.
                // "85%" enlarges "85".
                if (ResourceUtils.isRtl()) {
                    ssb = buildRateSpan("%" + rate, true);
                } else {
                    ssb = buildRateSpan(rate + "%", false);
                }
                rateView.setRatioText(ssb);

                // 评级等级
                if (!StringUtils.isEmpty(rejectInfo.rateInfo.rateStatus)) {
                    rateView.showTip();
                }
            } else {
                rateView.setVisibility(View.GONE);
            }

            // 评级描述
            if (!StringUtils.isEmpty(rejectInfo.rateInfo.title)) {
                contentDescText.setVisibility(View.VISIBLE);
                contentDescText.setText(rejectInfo.rateInfo.title);
            } else {
                contentDescText.setVisibility(View.GONE);
            }

            // 维持评级结果
            if (rejectInfo.rateInfo.benefit != null && rejectInfo.rateInfo.benefit.size() > 0) {
                showBenefits(rejectInfo.rateInfo.benefit);
            }
        } else {
            rateInfoLayout.setVisibility(View.GONE);
        }

        // buttonInfo
        if(rejectInfo.buttonInfo != null){
            showButtonInfo(rejectInfo.buttonInfo);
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
                    // Type 1 counts on the confirm button and keeps driving at the end; any other
                    // type counts on go-offline and goes offline.
                    if(buttonInfo.type == 1){
                        confirmButton.setText(confirmBtnText + "（" + time + "）");
                    }else{
                        endOffButton.setText(endOffBtnText + "（" + time + "）");
                    }
                }

                @Override
                public void onFinish() {
                    if(buttonInfo.type == 1){
                        ((AppointRefuseLoader) presenter).keepDriving();
                        BroadOrderTracker.trackBrazilDenialListenClick(orderId, refuseStatus, isCarpool);
                    }else{
                        ((AppointRefuseLoader) presenter).goOffline(unselectedValue);
                        BroadOrderTracker.trackBrazilDenialPararClick(orderId, refuseStatus, isCarpool);
                    }
                }
            }.start();
        }
    }

    /**
     * 相对大小  %数字的idx是1，数字%的idx为0
     * @param text 要添加相对大小的文本
     * @param isTrailing 是否是拖尾型的，比如数字%这种是0，%数字是1
     */
    private SpannableString buildRateSpan(String text, boolean isTrailing) {
        // Span ends are exclusive: "%85" enlarges indices 1 to 2 and "85%" indices 0 to 1, so the
        // % sign keeps normal size. Callers always add %, so the text is never empty.
        SpannableString ssb = new SpannableString(text);
        // Digits are drawn at 1.5 times the surrounding text size.
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5F);
        if (isTrailing) {
            ssb.setSpan(sizeSpan, 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            ssb.setSpan(sizeSpan, 0, text.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * bean may be null. Here the button text comes from rejectResult.buttonInfo.
     */
    @Override
    public void onRefuseFail(NAssignDealRate bean) {
        refuseStatus = selectedValue;
        BroadOrderTracker.trackBrazilDenialPromptShow(orderId, refuseStatus, isCarpool);
        titleText.setText(R.string.default_today_assign_reject_num);
        rateInfoLayout.setVisibility(View.GONE);
        contentDescText.setVisibility(View.GONE);

        // 显示按钮上的文案
        if(bean != null && bean.rejectResult != null && bean.rejectResult.buttonInfo != null){
            if(!StringUtils.isEmpty(bean.rejectResult.buttonInfo.btnConfirm)){
                confirmButton.setText(bean.rejectResult.buttonInfo.btnConfirm);
            }
            if(!StringUtils.isEmpty(bean.rejectResult.buttonInfo.btnOff)){
                endOffButton.setText(bean.rejectResult.buttonInfo.btnOff);
            }
        }
    }

    @Override
    public void showError(String err) {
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

    private void showBenefits(List<String> benefits) {
        divider.setVisibility(View.VISIBLE);
        benefitLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < benefits.size(); i++) {
            LinearLayout one = createBenefitItem(benefits.get(i));
            benefitLayout.addView(one);
        }
    }

    private LinearLayout createBenefitItem(String content) {
        if (getContext() == null) {
            return null;
        }
        // 整体
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An 8 dp gap above each row; the same 8 dp separates the dot from the text.
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 8.0F);
        layout.setLayoutParams(layoutParams);

        // 原点
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.order_list_point));
        layout.addView(imageView);

        // 文本
        final GlobalTextView textView = new GlobalTextView(getContext());
        textView.setText(content);
        textView.setTextColor(getContext().getResources().getColor(R.color.white_alpha_60));
        // Sized in sp, so the text follows the user's font scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(DensityUtils.dp2px(getContext(), 8.0F), 0, 0, 0);
        layout.addView(textView);

        return layout;
    }


}
