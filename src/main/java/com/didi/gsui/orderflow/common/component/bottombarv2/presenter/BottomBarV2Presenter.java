/*
 * Keeps the v2 slide bar in line with the current serving order and turns a full slide into the
 * next order step. refreshBottomBar builds a BottomBarModel in two passes. The first pass takes
 * the text and enabled flag from the carpool type and display status; the second takes colours and
 * Lottie files from the display status. applyState then pushes the model to the view. A local
 * broadcast receiver and an EventBus subscriber trigger refreshes, resets, the retry dialog or a
 * programmatic slide. handleSlideFull routes by mStatus to the BottomBarCallback supplied by the
 * host, and the way point tip is built lazily in the container passed to setTipContainer.
 */
package com.didi.gsui.orderflow.common.component.bottombarv2.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.gsui.helper.OrderFragments;
import com.didi.gsui.orderflow.common.component.bottombar.callback.BottomBarCallback;
import com.didi.gsui.orderflow.common.component.bottombar.view.WayPointTipView;
import com.didi.gsui.orderflow.common.component.bottombarv2.model.BottomBarModel;
import com.didi.gsui.orderflow.common.component.bottombarv2.view.BottomBarView2;
import com.didi.gsui.orderflow2.holder.FlagBox;
import com.didi.sdk.util.ThreadUtil;
import com.didi.ui.DelayedTipManager;
import com.didi.util.OmegaEventTracker;
import com.didichuxing.driver.helper.OrderCallHelper;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.orderflow.common.finish.OrderJumper;
import com.didichuxing.driver.orderflow.common.net.legacy.OrderCardClient;
import com.didichuxing.driver.orderflow.common.net.model.NSeriesOrderCancelResponse;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.ForegroundCallback;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.mvp.IPresenter;
import com.didichuxing.driver.sdk.util.LoadingManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.ResourceUtils;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.ui.dialog.common.DialogDriver;
import com.didiglobal.driver.core.ui.dialog.common.DialogView;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.order.model.WayPoint;
import com.didiglobal.driver.util.CollectionUtils;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.ui.utils.ThemeAttrUtils;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BottomBarV2Presenter extends IPresenter<BottomBarView2> {
    /**
     * Supplied by the host through setCallback and cleared in onInit. While it is null, a full
     * slide still schedules the reset but starts no order step.
     */
    private BottomBarCallback callback;

    /**
     * Must be set before the first way point tip is needed, because the tip view is built from it
     * once and then reused.
     */
    private RelativeLayout tipContainer;
    private WayPointTipView wayPointTips;

    public BottomBarV2Presenter(Context context) {
        super(context);
    }

    @Override
    protected void onResume2() {
        super.onResume2();
    }

    /**
     * Removes the EventBus and broadcast registrations that onRestoreState makes, and drops the
     * callback.
     */
    @Override
    protected void onInit() {
        EventBus.getDefault().unregister(this);

        LocalBroadcastManager.getInstance(
                DriverApplication.getInstance().getApplicationContext()
        ).unregisterReceiver(statusReceiver);

        callback = null;
    }

    /**
     * Sets up the bar in this order: clears delayed tips, listens for the six local actions,
     * routes the view's full slide into handleSlideFull, draws the current order, and only then
     * subscribes to FlagBox events.
     */
    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        DelayedTipManager.getInstance().reset();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_order_status_changed");
        intentFilter.addAction("action_order_state_loading");
        intentFilter.addAction("action_order_modify_by_passenger");
        intentFilter.addAction("action_order_state_request_failed");
        intentFilter.addAction("action_show_retry_dialog");
        intentFilter.addAction("action_slide_bottom_bar");

        LocalBroadcastManager.getInstance(
                DriverApplication.getInstance().getApplicationContext()
        ).registerReceiver(statusReceiver, intentFilter);

        view.setSlideFullListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSlideFull(1);
            }
        });

        refreshBottomBar();
        EventBus.getDefault().register(this);
    }

    public void setCallback(BottomBarCallback callback) {
        this.callback = callback;
    }

    /**
     * Nothing changes when there is no serving order, or when the builder returns null for an
     * unhandled display status. applyStyle has to run before applyState, which reads the colours
     * and animation files that applyStyle sets. For example, mIsCarPool 2 with display status 4
     * gives the station receivables text with the passenger nickname, then the brand colour and
     * the yellow animations.
     */
    private void refreshBottomBar() {
        NOrderInfo order = getCurrentOrder();
        if (order == null) {
            return;
        }

        BottomBarModel model = null;
        final BottomBarModel tmpModel = new BottomBarModel();
        // Stays enabled unless the builder reaches display status 1024.
        tmpModel.enabled = true;
        // Carpool types 2 and 4 each have their own labels; any other value uses the normal ones.
        if (order.mIsCarPool == 2) {
            model = buildCarPoolState(tmpModel, order);
        } else if (order.mIsCarPool == 4) {
            model = buildCarPoolStationState(tmpModel, order);
        } else {
            model = buildNormalState(tmpModel, order);
        }
        if (model == null) {
            return;
        }

        applyStyle(model, order);
        applyState(model);
    }

    /**
     * Sets only the text and the enabled flag. Display statuses other than 1, 2, 4 and 1024 return
     * null, which leaves the bar as it is. For status 4 the text comes from the first source that
     * applies: the order's own button text, then the first pending way point, then the offline
     * payment or receivables label.
     */
    private BottomBarModel buildNormalState(BottomBarModel model, NOrderInfo order) {
        switch (order.getDisplayStatus()) {
            case 1:
                // 出发
                model.text = TextUtil.getStringFrom(context, R.string.go_pick_get_psnger_txt);
                break;
            case 2:
                // 开始行程
                model.text = TextUtil.getStringFrom(context, R.string.order_ongoing_confirm_start_txt);
                break;
            case 4:
                // 结束行程
                if (!TextUtils.isEmpty(order.mStatusButtonText)) {
                    model.text = order.mStatusButtonText;
                } else if (order.way_point_info != null &&
                        CollectionUtils.isNotEmpty(order.way_point_info.way_points) &&
                        CollectionUtils.isNotEmpty(order.way_point_info.getPendingWayPoints())) {

                    // Labels the stored way points. With one point, it gets the "first" label.
                    // With two, they get "first" and "second". With three or more, each point
                    // gets the generic label.
                    List<WayPoint> list = order.way_point_info.way_points;
                    if (list.size() == 1) {
                        WayPoint p = list.get(0);
                        p.displayText = TextUtil.getFormattedStringFrom(context,
                                R.string.order_ongoing_arrive_a_midway,
                                new Object[] {TextUtil.getString(R.string.first_point)});
                    } else if (list.size() == 2) {
                        WayPoint p1 = list.get(0);
                        p1.displayText = TextUtil.getFormattedStringFrom(context,
                                R.string.order_ongoing_arrive_a_midway,
                                new Object[] {TextUtil.getString(R.string.first_point)});
                        WayPoint p2 = list.get(1);
                        p2.displayText = TextUtil.getFormattedStringFrom(context,
                                R.string.order_ongoing_arrive_a_midway,
                                new Object[] {TextUtil.getString(R.string.second_point)});

                    } else {
                        for (WayPoint p : list) {
                            p.displayText = TextUtil.getStringFrom(context, R.string.order_ongoing_arrive_midway);
                        }
                    }

                    // The label is read from the first pending point, not the first stored one,
                    // and the tip is offered again on every refresh that reaches this branch.
                    model.text = order.way_point_info.getPendingWayPoints().get(0).displayText;
                    showWayPointTips();
                } else {
                    // Hiding also records the tip in preferences through WayPointTipView.hide.
                    if (wayPointTips != null) {
                        wayPointTips.hide();
                    }

                    // Only a non-carpool order paid offline gets the offline label.
                    if (order.mIsOfflinePay == 1 && !order.isCarPool()) {
                        model.text = TextUtil.getStringFrom(context, R.string.GDriver_optimization__zcXk);
                    } else {
                        model.text = TextUtil.getStringFrom(context, R.string.order_ongoing_receivables);
                    }
                }
                break;
            case 1024:
                // 正在前往上车点
                model.enabled = false;
                model.text = TextUtil.getStringFrom(context, R.string.go_pick_get_psnger_txt);
                break;
            default:
                return null;
        }
        return model;
    }

    /**
     * Same status cases as buildNormalState, with station labels. Status 4 formats the carpool
     * passenger nickname into its text.
     */
    private BottomBarModel buildCarPoolState(BottomBarModel model, NOrderInfo order) {
        switch (order.getDisplayStatus()) {
            case 1:
                // 出发
                model.text = TextUtil.getStringFrom(context, R.string.go_pick_get_psnger_station_txt);
                break;
            case 2:
                // 开始行程
                model.text = TextUtil.getStringFrom(context, R.string.order_ongoing_confirm_station_txt);
                break;
            case 4:
                // 结束行程
                model.text = TextUtil.getFormattedStringFrom(context, R.string.order_ongoing_station_receivables, new Object[]{order.mCarPoolPsgNickName});
                break;
            case 1024:
                // 正在前往上车点
                model.enabled = false;
                model.text = TextUtil.getStringFrom(context, R.string.go_pick_get_psnger_station_txt);
                break;
            default:
                return null;
        }
        return model;
    }

    /**
     * Labels for carpool type 4, with the same status cases and null for any other status.
     */
    private BottomBarModel buildCarPoolStationState(BottomBarModel model, NOrderInfo order) {
        switch (order.getDisplayStatus()) {
            case 1:
                // 去接驾
                model.text = TextUtil.getStringFrom(context, R.string.GDriver_side_afLo_nBee);
                break;
            case 2:
                // 出发
                model.text = TextUtil.getStringFrom(context, R.string.GDriver_side_QOAp_vfGh);
                break;
            case 4:
                // 结束行程
                model.text = TextUtil.getStringFrom(context, R.string.GDriver_side_EAIK_Yrhl);
                break;
            case 1024:
                // 正在前往上车点
                model.enabled = false;
                model.text = TextUtil.getStringFrom(context, R.string.GDriver_side_oamK_pLNf);
                break;
            default:
                return null;
        }
        return model;
    }

    /**
     * For any non-null model, the enabled flag and the animation config are always applied. Blank
     * text leaves the current label, which keeps the text when EnableView sends a model without
     * one. If the text colour id cannot be turned into a ColorStateList, as with the 0 left by
     * EnableView, the exception is swallowed and the colour stays. The final reset runs for every
     * non-null model.
     */
    private void applyState(BottomBarModel model) {
        if(model == null){
            return;
        }
        view.setSlideEnable(model.enabled);
        if (!TextUtil.isBlank(model.text)) {
            view.setSliderText(model.text);
        }
        view.setAnimatorConfig(model.backgroundRes, model.arrowAnimation, model.loadingAnimation);
        try {
            ColorStateList stateList = ContextCompat.getColorStateList(context, model.textColor);
            view.setTextColor(stateList);

        }catch (Exception e){
        }
        view.reset();
    }

    /**
     * Display status 2 gets blue, and status 4 gets the theme brand colour with yellow files and a
     * theme text colour. Every other status, including 1 and 1024, gets green. The text stays
     * white except for status 4. Under right-to-left layout only the arrow file switches to its
     * mirrored version; the loading files do not.
     */
    private void applyStyle(BottomBarModel model, NOrderInfo order) {
        int backgroundRes = 0;
        int textColor = R.color.driver_color_common_white;
        String lottieAS = null;
        String lottieLS = null;
        switch (order.getDisplayStatus()) {
            case 1:
                // 去接驾
                backgroundRes = R.color.slide_bottom_status_getp_v2;
                lottieAS = ResourceUtils.isRtl() ? "lottie_global_arrow_green_rtl.json" : "lottie_global_arrow_green.json";
                lottieLS = "lottie_global_loading_green.json";
                break;
            case 2:
                // 出发
                backgroundRes = R.color.slide_bottom_status_waitp_v2;
                lottieAS = ResourceUtils.isRtl() ? "lottie_global_arrow_blue_rtl.json" : "lottie_global_arrow_blue.json";
                lottieLS = "lottie_global_loading_blue.json";
                break;
            case 4:
                // 结束行程
                backgroundRes = ThemeAttrUtils.resolveThemeAttr(context,R.attr.driver_color_brand);
                textColor = ThemeAttrUtils.resolveThemeAttr(context, R.attr.global_driver_main_button_text_color_enable);
                lottieAS = ResourceUtils.isRtl() ? "lottie_global_arrow_yellow_rtl.json" : "lottie_global_arrow_yellow.json";
                lottieLS = "lottie_global_loading_yellow.json";
                break;
            case 1024:
                // 正在前往上车点
                backgroundRes = R.color.slide_bottom_status_getp_v2;
                lottieAS = ResourceUtils.isRtl() ? "lottie_global_arrow_green_rtl.json" : "lottie_global_arrow_green.json";
                lottieLS = "lottie_global_loading_green.json";
                break;
            default:
                backgroundRes = R.color.slide_bottom_status_getp_v2;
                lottieAS = ResourceUtils.isRtl() ? "lottie_global_arrow_green_rtl.json" : "lottie_global_arrow_green.json";
                lottieLS = "lottie_global_loading_green.json";
                break;
        }
        model.backgroundRes = backgroundRes;
        model.textColor = textColor;
        model.arrowAnimation = lottieAS;
        model.loadingAnimation = lottieLS;
    }

    // type tells where the slide came from and is only logged
    private void handleSlideFull(int type) {
        // Called with 1 from the view, 2 from the broadcast and 3 from the retry dialog.
        final NOrderInfo order = getCurrentOrder();
        if (order == null) {
            return;
        }

        // The reset is scheduled before the callback check, so once an order exists the bar leaves
        // loading after 2000 ms on every path.
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetSlider();
            }
        }, 2000);

        if (callback == null) {
            return;
        }

        // Routing uses mStatus, while the labels come from getDisplayStatus.
        switch (order.mStatus) {
            case 1:
                callback.onOrderWaiting(order);
                break;
            case 2:
                // A destination longitude or latitude of exactly 0 sends status 2 to
                // showCancelDialog instead of the ongoing step.
                if (order.mToLng == 0 || order.mToLat == 0) {
                    showCancelDialog(order);
                } else {
                    callback.onOrderOngoing(order);
                }
                break;


            case 4:
                DriverLogger.getInstance().logFile("type = "+type+", orderId = "+order.mOrderId);
                callback.onOrderArrived(order);
                break;
            default:
                DriverLogger.getInstance().logFile("handlerBottomBarSlideFull  other status ="+order.mStatus);
                // Statuses without a case are logged and handed to OrderFragments.sendBottomClick.
                // The tracking event below is reported for every case.
                OrderFragments.sendBottomClick();
                break;
        }
        OmegaEventTracker.reportTripCardStatusClick();
    }

    /**
     * Passes the order to OrderJumper.retryLastOrder and acts on the result. On onForeground it
     * clears the loading and runs the ongoing step. On onBackground it clears the loading and
     * calls reassignOrderWithReason on a new OrderCardClient with a fixed reason payload.
     */
    private void showCancelDialog(final NOrderInfo orderInfo) {
        OrderJumper.retryLastOrder(context, new ForegroundCallback() {
            @Override
            public void onForeground() {
                LoadingManager.getInstance().dismiss();
                if (null != callback) {
                    // Fetches the order again instead of using orderInfo, so it passes null if no
                    // order is serving.
                    callback.onOrderOngoing(getCurrentOrder());
                }
            }

            @Override
            public void onBackground() {
                LoadingManager.getInstance().dismiss();
                final OrderCardClient client = new OrderCardClient();
                String report = "{reason_id:9001}";
                client.reassignOrderWithReason(orderInfo.mOrderId, report, "", new ResponseListener<NSeriesOrderCancelResponse>() {
                    @Override
                    public void onError(String failToast, NBaseResponse result) {
                        // Failures without a response object show no toast.
                        if (result != null) {
                            ToastUtils.showInfo(result.getErrmsg());
                        }
                    }

                    @Override
                    public void onSuccess(String successToast, NSeriesOrderCancelResponse result) {
                        OrderCallHelper.notifyCancelResult(result, orderInfo.mOrderId, "travel_detail2",false);
                    }
                });
            }
        });
    }

    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or a blank action is ignored.
            String action = intent == null ? null : intent.getAction();
            if (TextUtil.isBlank(action)) {
                return;
            }
            switch (action) {
                // Status changes and passenger edits both rebuild the bar.
                case "action_order_status_changed":
                case "action_order_modify_by_passenger":
                    refreshBottomBar();
                    DriverLogger.getInstance().logFile("BottomBarPresenter --->>>BroadcastReceiver : action = action_order_status_changed");
                    break;
                case "action_order_state_loading":
                    // A loading broadcast only resets the slider. A request failure shows the
                    // retry dialog, and the retry action resets first and then shows the dialog.
                    view.reset();
                    break;
                case "action_order_state_request_failed":
                    showRetryDialog();
                    break;
                case "action_show_retry_dialog":
                    view.reset();
                    showRetryDialog();
                    break;
                case "action_slide_bottom_bar":
                    // Lets other code trigger the same path as a full slide.
                    handleSlideFull(2);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Any exception from the client is printed and turned into null, which refreshBottomBar and
     * handleSlideFull treat as no order.
     */
    private NOrderInfo getCurrentOrder() {
        NOrderInfo order = null;
        try {
            order = OrderServingClient.getCurrentServingOrder();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return order;
    }

    public void setTipContainer(RelativeLayout tipContainer) {
        this.tipContainer = tipContainer;
    }

    /**
     * Stops once the stored count equals 3: with a count of 2 the tip shows, and with 3 it does
     * not. The tip view is created once from tipContainer and then reused, so after its close icon
     * is tapped, show does nothing for the rest of this presenter's life.
     */
    private void showWayPointTips() {
        int count = ImConfigPreferences.getInstance().getInt("local_count_way_point_tips", 0);
        if (count == 3) return;
        if (wayPointTips != null) {
            wayPointTips.show();
        } else {
            wayPointTips = new WayPointTipView(context, tipContainer);
            wayPointTips.show();
        }
    }

    /**
     * The left button repeats the slide through handleSlideFull(3), and the right one only closes
     * the dialog. Any Throwable while building or showing is swallowed and the dialog is skipped.
     */
    private void showRetryDialog() {
        try {
            DialogDriver dlg = new DialogDriver.Builder(context)
                    .setContent(context.getString(R.string.dialog_network_error))
                    .setLeftButtonText(context.getString(R.string.driver_sdk_dialog_retry))
                    .setRightButtonText(context.getString(R.string.driver_sdk_dialog_got_it))
                    .setListener(new DialogDriver.ButtonListener() {
                        @Override
                        public void onFirstButtonClick(DialogView dialog, View v) {
                            super.onFirstButtonClick(dialog, v);
                            handleSlideFull(3);
                            dialog.dismissIfShowing();
                        }

                        @Override
                        public void onSecondButtonClick(DialogView dialog, View v) {
                            super.onSecondButtonClick(dialog, v);
                            dialog.dismissIfShowing();
                        }
                    })
                    .build();
            dlg.show(false);
        } catch (Throwable e){
            //ignore
        }
    }

    /**
     * A disabled flag posts a grey, disabled model through ThreadUtil.post. That model has no text
     * and no text colour, so applyState keeps the current label. An enabled flag rebuilds the bar
     * from the order directly, without posting.
     */
    @Subscribe
    public void EnableView(FlagBox flagBox){
        if(!flagBox.enabled){
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    final BottomBarModel model = new BottomBarModel();
                    if (ResourceUtils.isRtl()) {
                        model.arrowAnimation = "lottie_global_arrow_grey_rtl.json";
                    } else {
                        model.arrowAnimation = "lottie_global_arrow_grey.json";
                    }
                    model.enabled = false;
                    model.backgroundRes = R.color.slide_bottom_status_unenable;
                    applyState(model);
                }
            });
        }else {
            refreshBottomBar();
        }
    }

    public void resetSlider() {
        view.reset();
    }

    /**
     * Sets the text directly with no blank check, unlike applyState.
     */
    public void setSliderText(String des) {
        view.setSliderText(des);
    }
}
