/*
 * Shows the refused-order page that OrderRefusedPresenter fills; the presenter is built from the
 * fragment's arguments. The setters and addPunishmentStep need the views that onCreateViewImpl
 * binds, so they work only after it has run, and each step's colours are set through
 * PunishmentStep. Both exit buttons go through quit, which stores the chosen
 * OrderRefusePageAction's name in the arguments bundle and hands it to the parent fragment's
 * BroadOrderViewModel as a Close state.
 */
package com.didiglobal.biz.broadorder.orderrefused;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.didichuxing.driver.sdk.mvp.PresenterGroup;
import com.didichuxing.driver.ui.scene.BaseSceneFragment;
import com.didiglobal.biz.broadorder.base.refuse.RefuseView;
import com.didiglobal.biz.broadorder.vm.BroadOrderState;
import com.didiglobal.biz.broadorder.vm.BroadOrderViewModel;
import com.didiglobal.biz.broadorder.vm.OrderRefusePageAction;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.biz.car.CarStatusManager;

/**
 * The page after the driver refused an order that counts against him: his completion rate, and,
 * with the server's reject message, the punishment steps and where he stands on them. He keeps
 * driving, or, when the current step punishes, may go offline; either closes the broad order page.
 */
public class OrderRefusedFragment extends BaseSceneFragment implements RefuseView {

    private TextView titleText;
    private TextView descriptionText;
    private TextView percentText;
    private View rejectDetail;
    private TextView noticeText;
    private LinearLayout stepList;
    private View offlineButton;

    /** One punishment step of the reject message: its range, its punishment and its state. */
    public static class PunishmentStep {
        public final TextView title;
        public final TextView description;

        PunishmentStep(View row) {
            title = row.findViewById(R.id.order_refused_step_title);
            description = row.findViewById(R.id.order_refused_step_desc);
        }

        /** The step the driver is on is marked; a step that punishes him is shown in the alert colour. */
        public void updateState(boolean lastStep, boolean finishedStep, boolean currentStep, boolean punish,
                                boolean rejected) {
            // The first match wins: current, punishing and rejected together give the punished
            // colour, then current, then finished, else next. A current step that punishes but is
            // not rejected gets the current colour.
            int color = currentStep && punish && rejected ? R.color.order_refused_step_punished
                    : currentStep ? R.color.order_refused_step_current
                    : finishedStep ? R.color.order_refused_step_finished : R.color.order_refused_step_next;
            title.setTextColor(ContextCompat.getColor(title.getContext(), color));
            description.setTextColor(ContextCompat.getColor(title.getContext(), color));
            ((View) title.getParent()).setPadding(0, 0, 0, lastStep ? 0 : title.getResources().getDimensionPixelSize(R.dimen.order_refused_step_gap));
        }
    }

    @Override
    protected PresenterGroup onCreatePresenter() {
        // An empty bundle is used when there are no arguments, so the presenter never receives
        // null.
        return new OrderRefusedPresenter(getContext(), getArguments() != null ? getArguments() : new Bundle());
    }

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order_refused, container, false);
        titleText = root.findViewById(R.id.order_refused_title);
        descriptionText = root.findViewById(R.id.order_refused_desc);
        percentText = root.findViewById(R.id.order_refused_percent);
        rejectDetail = root.findViewById(R.id.order_refused_detail);
        noticeText = root.findViewById(R.id.order_refused_notice);
        stepList = root.findViewById(R.id.order_refused_steps);
        offlineButton = root.findViewById(R.id.order_refused_offline);
        root.findViewById(R.id.order_refused_keep_driving).setOnClickListener(v -> quit(OrderRefusePageAction.KEEP_DRIVING));
        // The car status change with endOff(1) is requested before the page closes with
        // GO_OFFLINE.
        offlineButton.setOnClickListener(v -> {
            CarStatusManager.getInstance().endOff(1);
            quit(OrderRefusePageAction.GO_OFFLINE);
        });
        return root;
    }

    private void quit(OrderRefusePageAction action) {
        // The action name is added to the fragment's own arguments when it has them, so the Close
        // state carries those arguments plus the key, such as KEEP_DRIVING.
        Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
        bundle.putString("params_order_refuse_page_quit_action", action.name());
        refreshOrder(bundle);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setDescription(String description) {
        descriptionText.setText(description);
    }

    public void setCrPercent(int percent) {
        // A value of 85 shows as 85%.
        percentText.setText(percent + "%");
    }

    public void setRejectDetailVisible(boolean visible) {
        rejectDetail.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setNoticeWarning(String notice) {
        noticeText.setText(notice);
    }

    public PunishmentStep addPunishmentStep() {
        // Rows are inflated without attaching and then appended, so steps appear in call order;
        // the caller sets the returned step's colours through updateState.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_order_refused_step, stepList, false);
        stepList.addView(row);
        return new PunishmentStep(row);
    }

    /** The punish form also offers going offline. */
    public void setRefuseButtons(boolean punish) {
        offlineButton.setVisibility(punish ? View.VISIBLE : View.GONE);
    }

    /**
     * The page has no loading state, so both RefuseView loading callbacks do nothing.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void refreshOrder(Bundle bundle) {
        // The view model is scoped to the parent fragment, so this page shares it with the broad
        // order page around it; requireParentFragment throws when there is no parent fragment.
        new ViewModelProvider(requireParentFragment()).get(BroadOrderViewModel.class)
                .updateState(new BroadOrderState.Close(), bundle);
    }
}
