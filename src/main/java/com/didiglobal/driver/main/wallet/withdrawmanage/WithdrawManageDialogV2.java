/*
 * Bottom-sheet dialog that lets a driver pick a withdrawal channel from a
 * WithdrawMethodListAdapter. bindData fills the texts and the adapter, makes the dialog
 * non-cancellable and shows it. Done compares the adapter's selected and default positions: a
 * change is sent to the server through WithdrawApi.setWithdraw, and no change just closes the
 * dialog. Cancel restores the default selection. The outcome is reported through WithdrawCallback.
 * Positions read from the adapter are used directly as indexes into
 * withdrawData.withdrawMethodList, so both lists must hold the same items in the same order.
 */
package com.didiglobal.driver.main.wallet.withdrawmanage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.main.wallet.FareChangeTracker;
import com.didiglobal.driver.main.wallet.pojo.GetDriverWalletResponse;
import com.didiglobal.driver.main.wallet.pojo.GetDriverWalletResponse.WithdrawMethod;
import com.didiglobal.driver.main.wallet.withdraw.WithdrawApi;
import com.didiglobal.driver.util.TextUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.util.ToastUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class WithdrawManageDialogV2 extends BottomSheetDialog {

    private TextView titleView;

    private TextView cancelView;

    private TextView doneView;

    private TextView tipsView;

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private WithdrawMethodListAdapter adapter;

    private WithdrawCallback callback;

    /**
     * Kept so that adapter positions can be mapped back to channel ids; stays null until bindData
     * receives non-null data.
     */
    private GetDriverWalletResponse.WithdrawManageData withdrawData;

    public WithdrawManageDialogV2(@NonNull Context context) {
        super(context);
        // Views are inflated and listeners attached here, so bindData can be called right after
        // construction.
        initViews();
    }

    private void initViews() {
        super.setContentView(R.layout.wallet_withdraw_manage_layout);

        titleView = findViewById(R.id.tv_title);
        cancelView = findViewById(R.id.tv_cancel);
        doneView = findViewById(R.id.tv_done);
        tipsView = findViewById(R.id.tv_tips);
        recyclerView = findViewById(R.id.recycler_view_withdraw_methods);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The drawable's intrinsic height sets both the gap between rows and the painted line, as
        // WithdrawMethodListDivider shows.
        Drawable divider = getContext().getResources().getDrawable(R.drawable.wallet_withdraw_item_divider);
        recyclerView.addItemDecoration(new WithdrawMethodListDivider(divider));
        adapter = new WithdrawMethodListAdapter(getContext());
        recyclerView.setAdapter(adapter);

        bindListeners();
    }

    /**
     * The callback is stored even when data is null; the dialog is then shown with the layout's
     * default texts and an adapter with no rows.
     */
    public void bindData(@Nullable GetDriverWalletResponse.WithdrawManageData data, WithdrawCallback callback) {
        this.callback = callback;
        if (data != null) {
            withdrawData = data;
            titleView.setText(data.title);
            cancelView.setText(data.cancelBtnTitle);
            doneView.setText(data.doneBtnTitle);
            tipsView.setText(data.desciption);
            if (data.withdrawMethodList != null) {
                // The adapter skips null entries, so its positions index the list without them.
                data.withdrawMethodList.removeAll(Collections.singleton(null));
            }
            // A null list is ignored by the adapter, which keeps whatever rows it already had.
            adapter.setMethods(data.withdrawMethodList);
        }
        // Back press and outside taps can no longer close the sheet, so only Done, Cancel or a
        // successful switch dismiss it.
        setCancelable(false);
        show();
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelWithdraw();
            }
        });

        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmSelection();
            }
        });
    }

    /**
     * Example: with rows [A default, B], tapping B gives afterPos 1 and beforePos 0, so B's
     * channel id goes to the server. Tapping A again gives 0 and 0, so onConfirmed is called and
     * the dialog closes.
     */
    private void confirmSelection() {
        int afterPos = adapter.getSelectedPosition();
        int beforePos = adapter.getDefaultPosition();
        if (afterPos < 0) {
            // Nothing is selected, close dialog
            DriverLogger.getInstance().e4("Nothing selected");
            dismiss();
            return;
        }

        WithdrawMethod afterMethod = withdrawData.withdrawMethodList.get(afterPos);
        Map<String, Object> params = new HashMap<>();
        params.put("payType",afterMethod.channelId);
        // Tracking happens before the server call, so a confirm is recorded even when the switch
        // later fails.
        FareChangeTracker.trackChangeTypeConfirm(params);

        if (afterPos != beforePos) {
            DriverLogger.getInstance().d4("Withdraw channel changed to:" + afterMethod.channelId);
            switchChannel(afterMethod.channelId);
        } else {
            // No change, close the dialog directly
            callback.onConfirmed();
            dismiss();
        }
    }

    private void cancelWithdraw() {
        // The highlighted position is read before resetSelection, so tracking reports the channel
        // the driver had picked, not the restored default.
        int afterPos = adapter.getSelectedPosition();
        if (afterPos < 0) {
            // Nothing is selected
            DriverLogger.getInstance().e4("Nothing selected");
            // Returns without dismissing, so with nothing selected the Cancel button leaves the
            // non-cancellable dialog open.
            return;
        }

        // Rewrites every row's flag back to the default; with no default (-1) all flags become
        // "0".
        adapter.resetSelection();
        WithdrawMethod afterMethod = withdrawData.withdrawMethodList.get(afterPos);
        Map<String, Object> params = new HashMap<>();
        params.put("payType",afterMethod.channelId);
        FareChangeTracker.trackChangeTypeCancel(params);

        callback.onConfirmed();
        dismiss();
    }

    /**
     * Only an errno of 0 commits the choice, through applySelection, so it becomes the new
     * default. Any other result shows a toast and leaves the dialog open with the driver's
     * selection still highlighted.
     */
    private void switchChannel(String channelId) {
        Map<String, Object> params = new HashMap<>();
        params.put("channel_id",channelId);
        new WithdrawApi().setWithdraw(params, new ResponseListener<NBaseResponse>() {
            @Override
            public void onSuccess(String id, NBaseResponse result) {
                DriverLogger.getInstance().d4("Receive result from server, id=" + id);
                if (result != null && result.getErrno() == 0) {
                    adapter.applySelection();
                    callback.onChannelSwitched(channelId);
                    dismiss();
                } else {
                    showError(result == null ? null : result.getErrmsg());
                }
            }

            @Override
            public void onError(String id, NBaseResponse error) {
                DriverLogger.getInstance().e4("Receive error from server, id=" + id);
                // A null error is only logged, and no toast is shown.
                if (error != null) {
                    DriverLogger.getInstance().e4("error message: " + error.getErrmsg());
                    showError(error.getErrmsg());
                }
            }
        });
    }

    /**
     * A blank message falls back to the network_error string. The message is then passed as the
     * format argument of another string resource and shown as a long toast.
     */
    public void showError(String msg) {
        if (TextUtil.isBlank(msg)) {
            msg = BaseApplication.getApplication().getString(R.string.network_error);
        }
        ToastUtils.showInfoLong(BaseApplication.getApplication().getString(R.string.token_exchange_user_already_login_hint, msg));
    }

    /**
     * onConfirmed fires when the dialog closes without a channel change, through Done on the same
     * row or through Cancel; onChannelSwitched fires only after the server accepted the new
     * channel.
     */
    public interface WithdrawCallback {
        void onConfirmed();
        void onChannelSwitched(String channelId);
    }
}
