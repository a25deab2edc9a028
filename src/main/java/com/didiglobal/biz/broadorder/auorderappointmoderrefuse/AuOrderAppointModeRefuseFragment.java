/*
 * Shows the appointment-mode refuse page and serves as the view for AppointRefusePresenter. The
 * presenter fills in the title, the rate, the description and the button texts. The two buttons,
 * or a countdown when the server asks for one, call back into the presenter's keepDriving or
 * goOffline. Every way out goes through refreshOrder, which moves the BroadOrderViewModel taken
 * from the parent fragment to the Close state. The countdown timer is the only state the fragment
 * owns beyond its views, and onDestroy cancels it.
 */
package com.didiglobal.biz.broadorder.auorderappointmoderrefuse;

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
import com.didichuxing.driver.broadorder.orderpage.pojo.NAssignDealRate;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.mvp.PresenterGroup;
import com.didichuxing.driver.ui.scene.BaseSceneFragment;
import com.didiglobal.biz.broadorder.vm.BroadOrderState;
import com.didiglobal.biz.broadorder.vm.BroadOrderViewModel;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.util.CountdownTimer;

public class AuOrderAppointModeRefuseFragment extends BaseSceneFragment implements View.OnClickListener, AppointRefuseView {

    private DidiTextView refuseDetailText;
    private DidiButton confirmButton;
    private DidiButton endOffButton;
    private DidiTextView dealRateText;
    private ImageView arrowImage;
    private TextView contentText;
    private CountdownTimer countDownTimer;
    private BroadOrderViewModel viewModel;

    @Override
    protected PresenterGroup onCreatePresenter() {
        return createPresenter();
    }

    /**
     * Overridable factory; onCreatePresenter returns whatever it builds, created with this
     * fragment's own arguments.
     */
    protected AppointRefusePresenter createPresenter() {
        return new AppointRefusePresenter(getContext(), getArguments());
    }

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.au_fragment_order_appoint_mode_refuse, container, false);
        bindViews(rootView);
        bindClickListeners();
        // Scoped to the parent fragment, so the Close state set in refreshOrder goes to the
        // parent's model; requireParentFragment throws when this fragment has no parent fragment.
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
        confirmButton = rootView.findViewById(R.id.btn_order_appoint_refuse_confirm);
        endOffButton = rootView.findViewById(R.id.btn_order_appoint_refuse_end_off);
        dealRateText = rootView.findViewById(R.id.txt_order_appoint_refuse_deal_rate);
        arrowImage = rootView.findViewById(R.id.order_appoint_refuse_arrow);
        contentText = rootView.findViewById(R.id.order_appoint_refuse_content);
    }

    private void bindClickListeners() {
        confirmButton.setOnClickListener(this);
        endOffButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The buttons pass 1 to goOffline while the countdown passes 0; the cast relies on
        // presenter being the AppointRefusePresenter built in createPresenter.
        int id = v.getId();
        if (id == R.id.btn_order_appoint_refuse_confirm) {
            DriverLogger.getInstance().logFile2("AuOrderAppointModeRefuseFragment -> KEEP DRIVING Button click");
            ((AppointRefusePresenter) presenter).keepDriving();
        } else if (id == R.id.btn_order_appoint_refuse_end_off) {
            DriverLogger.getInstance().logFile2("AuOrderAppointModeRefuseFragment -> GO OFFLINE Button click");
            ((AppointRefusePresenter) presenter).goOffline(1);
        }
    }

    @Override
    public void setRefuseDetail(String text) {
        refuseDetailText.setText(text);
    }

    @Override
    public void setDealRate(String text, boolean showDayData) {
        // The rate is formatted into the string resource in every case; only the visibility of the
        // text and the arrow depends on showDayData.
        dealRateText.setText(getString(R.string.txt_order_appoint_refuse_update_deal_rate, text));
        if (showDayData) {
            arrowImage.setVisibility(View.VISIBLE);
            dealRateText.setVisibility(View.VISIBLE);
        } else {
            arrowImage.setVisibility(View.GONE);
            dealRateText.setVisibility(View.GONE);
        }
    }

    @Override
    public void applyDealRateInfo(NAssignDealRate.ButtonInfo2 info) {
        // An empty server text keeps the layout's default label.
        if (!StringUtils.isEmpty(info.btnConfirm)) {
            confirmButton.setText(info.btnConfirm);
        }
        if (!StringUtils.isEmpty(info.btnOff)) {
            endOffButton.setText(info.btnOff);
        }
        // A countdown starts only when isCountdown is 1 and the time is positive.
        if (info.isCountdown == 1 && info.countdownTime > 0) {
            // Labels are captured after any server text was applied, so each tick appends seconds
            // to that base label and not to the previous tick's text.
            final String str = confirmButton.getText().toString();
            final String btnOffStr = endOffButton.getText().toString();
            // One second is added to the total, e.g. a countdownTime of 5 gives a 6000 ms timer
            // stepping every 1000 ms.
            countDownTimer = new CountdownTimer((info.countdownTime + 1) * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Remaining milliseconds are cut down to whole seconds, e.g. 4300 ms shows as
                    // "4s".
                    String strS = (int) (millisUntilFinished / 1000) + "s";
                    // Type 1 counts down on the confirm button; any other type counts down on the
                    // off button.
                    if (info.type == 1) {
                        confirmButton.setText(str + "（" + strS + "）");
                    } else {
                        endOffButton.setText(btnOffStr + "（" + strS + "）");
                    }
                }

                @Override
                public void onFinish() {
                    // The same type picks the action at the end: type 1 keeps driving, and the
                    // others go offline with 0 instead of the button's 1.
                    if (info.type == 1) {
                        ((AppointRefusePresenter) presenter).keepDriving();
                    } else {
                        ((AppointRefusePresenter) presenter).goOffline(0);
                    }
                }
            }.start();
        }
    }

    @Override
    public void setContent(String content) {
        // An empty description also hides the arrow, overriding setDealRate, because onDealRate
        // calls setContent after setDealRate.
        if (StringUtils.isEmpty(content)) {
            contentText.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);
        } else {
            // The arrow is left alone here, so it keeps whatever visibility setDealRate gave it.
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(content);
        }
    }

    @Override
    public void showLoading() {
        // Loading maps to OrderServingClient calls; the base presenter calls hideLoading in both
        // request callbacks.
        OrderServingClient.attachActivity(getActivity());
    }

    @Override
    public void hideLoading() {
        OrderServingClient.releaseMap();
    }

    @Override
    public void refreshOrder(Bundle bundle) {
        // Every outcome moves the shared model to Close; the bundle carries the quit action
        // or is null.
        viewModel.updateState(new BroadOrderState.Close(), bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null unless applyDealRateInfo started a countdown; a started timer is cancelled here
        // together with the fragment.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
