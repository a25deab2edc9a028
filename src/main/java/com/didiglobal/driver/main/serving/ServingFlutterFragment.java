/*
 * Hosts the in-trip screen as a Flutter view inside a native layout with a status-bar mask and an
 * optional build tag. onCreate syncs the order through ServingOrderHelper and reads launch flags;
 * if syncing throws, the view gets no Flutter content and a blocking dialog offers to reset and
 * recreate the activity. createContentView then uses those flags to schedule a grab dialog and to
 * fetch an order card, which becomes a swap tip or a card dialog. onServingChanged marks the
 * fragment as quitting and resets the order state, and onViewDestroyed finishes the cleanup,
 * including removal of an inactive current order when a remote experiment is on.
 */
package com.didiglobal.driver.main.serving;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.util.UiThreadHandler;
import com.didi.gsui.main.singlemap.orderserving.OrderServingStatus;
import com.didi.gsui.main.singlemap.orderserving.ServingStateListener;
import com.didi.sdk.util.ToastHelper;
import com.didi.ui.dialog.GrabMatchDialog;
import com.didi.ui.dialog.GrabSuccessDialog;
import com.didi.util.OmegaEventTracker;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.orderflow.common.net.legacy.OrderCardClient;
import com.didichuxing.driver.orderflow.common.net.model.NOrderCardResponse;
import com.didichuxing.driver.orderflow.orderrunning.control.cancel.OrderRematchTracker;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.mvp.PresenterGroup;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.driver.sdk.util.StatusBarUtils;
import com.didichuxing.map.maprouter.sdk.SctxDataManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.support.util.NotificationHelper;
import com.didiglobal.driver.core.support.util.SystemUtil2;
import com.didiglobal.driver.main.mvp.BaseFlutterFragment;
import com.didiglobal.driver.main.serving.flutter.FlutterTextInputFixUtil;
import com.didiglobal.driver.main.view.RematchMessageDialog;
import com.didiglobal.driver.main.view.SpeedOrderCardDialog;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.broad.model.BroadOrderCard;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.lambo.ReporterFactory;
import com.didiglobal.service_api.bubble.TipManager;
import com.didiglobal.service_api.toggle2.ToggleManager;
import com.didiglobal.ui.popup.GlobalDialog;
import com.didiglobal.ui.popup.GlobalDialogAction;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

import io.flutter.embedding.android.RenderMode;

public class ServingFlutterFragment extends BaseFlutterFragment implements ServingStateListener {

    private View rootView;
    /**
     * Set when order syncing throws in onCreate; createContentView then skips the Flutter view and
     * all later setup.
     */
    private boolean flutterFailed = false;
    private ServingOrderHelper servingHelper = new ServingOrderHelper();
    /**
     * Launch flags from the nested order bundle, read at the end of onCreate and used by
     * createContentView; both stay false when the bundle is missing.
     */
    private boolean showDialogCard = false;
    private boolean fromTripPicker = false;
    /**
     * Set by onServingChanged so that onViewDestroyed also clears the saved order.
     */
    private boolean quitting = false;
    /**
     * Mirrors the resumed state so reAttachEngine only attaches while the fragment is in the
     * foreground.
     */
    private boolean resumed = false;
    private boolean engineAttached = false;

    @Override
    protected PresenterGroup createPresenter() {
        return createPresenter23();
    }

    @Override
    public RenderMode getRenderMode() {
        // Same value as RenderMode.texture, so Flutter draws into a texture.
        return RenderMode.valueOf(RenderMode.texture.name());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DriverLogger.getInstance().logFile2("------ServingFlutterFragment onCreate------");
        quitting = false;
        if (getActivity() != null) {
            OrderServingClient.releaseMap();
        }
        sendCloseHomeTips();
        // syncOrder throws when no order can be resolved; the failure is reported, flagged and
        // shown as a blocking dialog instead of escaping onCreate.
        try {
            flutterFailed = false;
            servingHelper.syncOrder(buildLaunchIntent());
        } catch (Exception e) {
            ReporterFactory.create("flutter_serving").error(
                    "Flutter行程中",
                    "onCreate 发生异常 " + e
            );
            flutterFailed = true;
            showLoadFailedDialog();
        }
        // Runs after a failure too, so the launch flags are read either way.
        readArguments();
    }

    protected ServingFlutterFragmentPresenter createPresenter23() {
        return new ServingFlutterFragmentPresenter(getContext(), getArguments(),
                flutterFailed);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not taken from container.
        rootView = inflater.inflate(R.layout.fragment_main_flutter, null);
        // On failure only the bare layout is returned; no tag, grab dialog or order card handling
        // happens.
        if (flutterFailed) {
            return rootView;
        }
        ((ViewGroup) rootView.findViewById(R.id.main_flutter_flutter_root)).addView(
                superCreateView(inflater, container, savedInstanceState),
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        TextView tagView = rootView.findViewById(R.id.main_flutter_native_tag);
        setStatusMaskHeight(rootView.findViewById(R.id.statubar_mask));

        // Debug builds always show the tag; release builds show it only when the remote experiment
        // is enabled.
        if (DriverApplication.getInstance().isDebugBuild()) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText("Flutter_D");
        } else if (isReleaseLabelEnabled()) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText("Flutter_R");
        } else {
            tagView.setVisibility(View.GONE);
        }
        // Both calls depend on flags that readArguments set in onCreate, which runs before the
        // view is created.
        scheduleGrabDialog();
        handleNewOrderIntent(buildLaunchIntent());
        return rootView;
    }

    @Override
    protected void onResumed() {
        resumed = true;
        super.onResumed();
        StatusBarUtils.setLightStatusBar(getActivity(), false);
        // Each resume may raise the location update rate, depending on the current order's status.
        servingHelper.refreshOrder();
        DriverLogger.getInstance().i3("ServingFlutterFragment", "onResumeImpl");
    }

    @Override
    protected void onPaused() {
        resumed = false;
        super.onPaused();
        DriverLogger.getInstance().i3("ServingFlutterFragment", "onResumeImpl");
    }

    /**
     * Sizes the mask to the status bar height at full width, then makes it visible.
     */
    private void setStatusMaskHeight(View maskView) {
        ViewGroup.LayoutParams params = maskView.getLayoutParams();
        params.height = StatusBarUtils.getStatusBarHeight();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        maskView.setLayoutParams(params);
        maskView.setVisibility(View.VISIBLE);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onServingChanged(boolean clearOrderResource) {
        // Marks the fragment so the later view teardown also clears the saved order.
        quitting = true;
        DriverLogger.getInstance().logFile2("------ServingFlutterFragment quitServingScene------");
        Intent intent = new Intent("action_order_serving_activity_finished");
        // Tells local listeners that the serving screen is ending.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        // A tip still on screen is hidden and replaced by a short toast.
        if (TipManager.getInstance().isShowing()) {
            TipManager.getInstance().hide();
            ToastHelper.showShortInfo(getContext(), R.string.Global_Driver_In_trip_recording_DRV_recording_ending_sZpK);
        }
        // Clears the saved order only when clearOrderResource is true; the route list and event
        // bridge are reset in both cases.
        servingHelper.resetOrderState(clearOrderResource);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // The navigation close event is reported only while an order is serving; any failure
            // is printed and swallowed so back handling goes on.
            if (OrderServingStatus.getInstance().isOrderServing()) {
                SctxDataManager.getInstance(getContext()).reportNaviEvent(
                        "map_driver_close_navi",
                        -999);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onViewDestroyed() {
        super.onViewDestroyed();
        // Completes the quit begun in onServingChanged by clearing the saved order.
        if (quitting) {
            servingHelper.resetOrderState(true);
        }
        // When enabled, a current order that is no longer active is reset, removed along with the
        // completed orders of its travel id, and the removal is reported.
        if (ApolloSdk.getExperiment("driver_flutter_serving_clear_cache", true)
                .isEnabled()) {
            NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
            if (order != null && !order.isActive()) {
                // Captured before the reset for the report below.
                String oid = order.mOrderId;
                servingHelper.resetOrderState(true);
                OrderManager.getInstance().removeCompletedOrders(order.mTravelId);
                ReporterFactory.create("flutter_serving").info(
                        "行程中订单",
                        "页面退出删除订单 id=" + oid
                );
            }
        }
    }

    private void sendCloseHomeTips() {
        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(new Intent("close_home_tips"));
    }

    /**
     * Wraps the arguments in an Intent so the helper and handleNewOrderIntent read them the same
     * way as launch extras; with no arguments the intent is empty.
     */
    private Intent buildLaunchIntent() {
        Intent intent = new Intent();
        if (getArguments() != null) {
            intent.putExtras(requireArguments());
        }
        return intent;
    }

    @Override
    public void onAttachFlutterEngineRenderer() {
        super.onAttachFlutterEngineRenderer();
        engineAttached = true;
        DriverLogger.getInstance().i3("ServingFlutterFragment", "onAttachFlutterEngineRenderer");
    }

    /**
     * Attaches only while resumed; a call while paused does nothing.
     */
    public void reAttachEngine() {
        if (resumed) {
            super.attachToEngine();
            ReporterFactory.create("flutter_serving").info(
                    "行程中容器-引擎状态",
                    "reAttachToEngine"
            );
        }
    }

    @Override
    public void onDetachFlutterEngineRenderer() {
        super.onDetachFlutterEngineRenderer();
        engineAttached = false;
        DriverLogger.getInstance().i3("ServingFlutterFragment", "onDetachFlutterEngineRenderer");
    }

    /**
     * Flags come from the bundle nested under new_order_params_needed; without it both stay false.
     */
    private void readArguments() {
        Intent intent = buildLaunchIntent();
        Bundle bundle = intent.getBundleExtra("new_order_params_needed");
        if (bundle != null) {
            DriverLogger.getInstance().d3(
                    "ServingFlutterFragment >>",
                    "mapopt-isShowSpeedCard--->$isShowSpeedCard"
            );

            showDialogCard = bundle.getBoolean("show_dialog_card", false);

            // Trip Picker 页面跳转过来的
            fromTripPicker = bundle.getBoolean("param_is_from_trip_picker_page", false);
        }
    }

    /**
     * Keys read from the launch intent and from its nested bundle.
     */
    private static final String PUSH_TOKEN = "push_token";
    private static final String PULL_TYPE = "pull_type";
    private static final String PARAM_ORDER_ID = "params_oid";
    private static final String SERVING_FROM_PARAM = "new_order_params_needed";

    /**
     * Needs an order id and the nested bundle, plus a non-blank push token and a pull type other
     * than the -1 default; any miss ends the call. A card is fetched only when showDialogCard is
     * set and the order is known locally, e.g. a token, pull type 3 and a cached order lead to one
     * getOrderCard call.
     */
    public void handleNewOrderIntent(Intent it) {
        String orderId = it.getStringExtra(PARAM_ORDER_ID);
        Bundle bd = it.getBundleExtra(SERVING_FROM_PARAM);
        if (bd == null || TextUtil.isBlank(orderId)) {
            return;
        }
        String pushToken = bd.getString(PUSH_TOKEN, "");
        int pullType = bd.getInt(PULL_TYPE, -1);
        if (TextUtil.isBlank(pushToken) || pullType == -1) {
            DriverLogger.getInstance().logFile2("pushToken or pullType data wrong!");
            return;
        }

        NOrderInfo orderInfo = OrderServingClient.getOrderById(orderId);
        if (showDialogCard && orderInfo != null) {
            // Combo type 500 also reports a trip show event before the card request.
            if (orderInfo.mComboType == 500) {
                OmegaEventTracker.reportGoTripShow(orderId);
            }
            // swap dialog tip 交互逻辑
            OrderCardClient cardClient = new OrderCardClient();
            cardClient.getOrderCard(orderId, pullType, pushToken, new ResponseListener<NOrderCardResponse>() {
                @Override
                public void onError(String s, NBaseResponse nBaseResponse) {
                    DriverLogger.getInstance().logFile2("ResponseOrderCard data wrong!");
                }

                @Override
                public void onSuccess(String s, NOrderCardResponse nOrderCardResponse) {
                    if (nOrderCardResponse != null && nOrderCardResponse.getErrno() == 0) {
                        // The response can arrive after the fragment is gone, and then nothing is
                        // shown.
                        if (isDetached() || isDestroyed()) {
                            return;
                        }
                        showSwapTip(nOrderCardResponse);
                    } else {
                        DriverLogger.getInstance().logFile2("------------------- gopick ResponseOrderCard onReceiveResponse data error------");
                    }
                }
            });

        }
    }

    /**
     * A non-empty swap title shows a rematch dialog for showDuration seconds, e.g. showDuration 5
     * dismisses it after 5000 ms, sends a system notification with title and text when the app is
     * in the background, and tracks the rematch. Without a swap title the order card dialog is
     * shown instead, and a response without data shows nothing.
     */
    private void showSwapTip(NOrderCardResponse data) {
        if (data.data == null) {
            return;
        }

        boolean showRematchTip = false;
        BroadOrderCard pullData = data.data.pull_data;
        if (pullData != null && pullData.swap != null) {
            final BroadOrderCard.OrderSwap swapInfo = pullData.swap;
            if(!TextUtils.isEmpty(swapInfo.title)) {
                Log.d("BroadOrderUtil", "Fragment swapTitle:" + swapInfo.title);
                showRematchTip = true;
                final RematchMessageDialog msgDialog = new RematchMessageDialog(getContext(), swapInfo.showDuration, swapInfo.title, swapInfo.text);
                msgDialog.showSafely();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        msgDialog.dismiss();
                    }
                }, swapInfo.showDuration * 1000);

                if (!AppInfoUtil.isAppForeground(getContext())) {
                    NotificationHelper.getInstance().sendNotification(swapInfo.title + "\n" + swapInfo.text);
                }
            }
        }

        if (showRematchTip) {
            OrderRematchTracker.trackRematchInServingDialog(pullData.mOid);
        } else {
            showOrderCard(data);
        }
    }

    private void showOrderCard(NOrderCardResponse data) {
        SpeedOrderCardDialog cardDialog = new SpeedOrderCardDialog(getActivity(), data);
        cardDialog.showSafely();
    }

    /**
     * Only for launches from the trip picker; the dialog is posted 1500 ms later on the UI thread.
     */
    private void scheduleGrabDialog() {
        if (!fromTripPicker) {
            return;
        }
        UiThreadHandler.postDelayed(() -> showGrabDialog(), 1500L);
    }

    /**
     * With a current order carrying grab success info it either clears the toggle manager, when
     * the experiment is enabled, or shows the success dialog; otherwise it shows the match dialog.
     * Being static, the delayed lambda that calls it captures no fragment reference; exceptions
     * are printed and swallowed.
     */
    private static void showGrabDialog() {
        try {
            NOrderInfo currentOrder = OrderServingClient.getCurrentServingOrder();
            if (currentOrder != null && currentOrder.grabSuccessInfo != null) {
                ApolloExperiment grabDialogExperiment = ApolloSdk.getExperiment("global_driver_flutter_grab_order_dialog");
                if (grabDialogExperiment != null && grabDialogExperiment.isEnabled()) {
                    ToggleManager.getInstance().clear();
                } else {
                    new GrabSuccessDialog().show();
                }
            } else {
                new GrabMatchDialog().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the failure and shows a non-cancelable dialog with a single confirm button.
     */
    private void showLoadFailedDialog() {
        OmegaEventTracker.reportOrderServingCreateFailed();
        GlobalDialog dialog = new GlobalDialog(getContext());
        dialog.setTitle(TextUtil.getStringFrom(getContext(), R.string.load_failed_tips_wait));
        dialog.setCancelable(false);
        dialog.setButtons(new GlobalDialogAction(TextUtil.getStringFrom(getContext(), R.string.driver_sdk_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignores rapid repeat taps.
                        if (SystemUtil2.isDoubleClick()) {
                            return;
                        }
                        // 清除自己的状态，然后重启
                        onServingChanged(true);
                        RawActivity rawActivity = null;
                        if (getActivity() instanceof RawActivity) {
                            rawActivity = (RawActivity) getActivity();
                        }
                        // Recreates the host only if it is a RawActivity that is not destroyed; if
                        // recreate throws, the activity is finished instead.
                        if (rawActivity != null && !rawActivity.isDestroyed()) {
                            try {
                                rawActivity.recreate();
                            } catch (Exception e) {
                                rawActivity.finish();
                            }
                        }
                    }
                }));
        dialog.show();
    }

    private boolean isReleaseLabelEnabled() {
        return ApolloSdk.getExperiment("driver_release_flutter_label_toggle", false)
                .isEnabled();
    }

    public void setStatusMaskFixed() {
        FlutterTextInputFixUtil.trackFlutterInputPlugin(rootView);
    }

}
