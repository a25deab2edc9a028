/*
 * Reacts to push type 173 only while a current order exists. The JSON payload is parsed into a
 * DriverMonitorModel and delivered one of three ways. In the foreground it goes out as a local
 * broadcast. In the background a floating window is tried first, and a system notification is the
 * fallback when that window is not shown. The window's layout depends on the model's level; for
 * level 2 the first button opens a dialog from BubbleManager2 and calls launchLauncherActivity.
 */
package com.didiglobal.driver.protobuf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.apollo.ApolloSwitches;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.comp.safetoolkit.model.DriverMonitorModel;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.didiglobal.driver.core.support.util.GsonUtil;
import com.didiglobal.driver.core.support.util.NotificationHelper;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.driverfloatingwindows.config.FloatingConfig;
import com.didiglobal.driverfloatingwindows.DriverFloatViewManager;
import com.didiglobal.driverfloatingwindows.customview.BTN_OPER_TYPE;
import com.didiglobal.driverfloatingwindows.customview.TipsActionListener;
import com.didiglobal.driver.gsui.floating.FloatingManager;
import com.didiglobal.service_api.bubble.BubbleManager2;

@AutoRegister
public class MonitorTouchOffHandler implements PushHandler {

    @Override
    public void handle(String data) {
        NOrderInfo orderInfo = OrderManager.getInstance().getCurrentOrder();
        // 没有当前订单，拦截
        if (orderInfo == null || data == null) {
            return;
        }
        DriverMonitorModel model = GsonUtil.getGson().fromJson(data, DriverMonitorModel.class);
        // The parsed model itself goes in the broadcast extra under key_monitor_touch_off, so
        // receivers get the object rather than the JSON.
        if (AppInfoUtil.isAppForeground(DriverApplication.getInstance().getApplication())) {
            Intent intent = new Intent("action_monitor_touch_off");
            intent.putExtra("key_monitor_touch_off", model);
            LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplication()).sendBroadcast(intent);
        } else {
            // showFloatingMonitorWindow returns false when the safety float switch is off, when
            // the current order is gone, or when FloatingManager does not show the view. Only then
            // are the notification and its push-show tracking sent.
            if (!showFloatingMonitorWindow(model)) {
                Bundle bd = new Bundle();
                bd.putSerializable("key_monitor_touch_off", model);
                // The notification carries the same model in a Bundle under the same key the
                // broadcast uses, with /main/homePageActivity as its target path.
                NotificationHelper.getInstance().sendNotification(model.text, Uri.parse("/main/homePageActivity"), bd);
                OmegaUtil.trackAppPushShow(model.push_id, orderInfo);
            }
        }
        // The raw payload is logged after either route; the early return above skips this log.
        DriverLogger.getInstance().logFile2(data);
    }

    /**
     * Reads the current order again instead of receiving it from handle, and needs it non-null
     * together with the safety float switch.
     */
    private boolean showFloatingMonitorWindow(DriverMonitorModel model) {
        NOrderInfo orderInfo = OrderManager.getInstance().getCurrentOrder();
        if (ApolloSwitches.getInstance().isSafetyFloatViewEnabled() && orderInfo != null) {
            Context context = BaseApplication.getApplication();
            // show_time is multiplied by 1000 for the countdown, so show_time 15 gives 15000
            // milliseconds.
            FloatingConfig.FloatingConfigBuilder builder = new FloatingConfig.FloatingConfigBuilder()
                    .setTitleIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_monitor_dialog))
                    .setWindowIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_float_safety))
                    .setViewType(FloatingConfig.MODE_MAX)
                    .setBackgroundColor(R.color.float_view_safety_bg)
                    .setCountDownMillis(model.show_time * 1000);
            // Level 2 builds a two-button prompt from pop_title and the yes/no texts, with
            // tracking id 10005. Every other level shows only text_bubble with tracking id 10004,
            // and sets no buttons or listener.
            if (model.level == 2) {
                builder.setTitleText(model.pop_title).setTrackingId(10005)
                        .setButtonLayout(3).setSecondBtnText(model.pop_button_no)
                        .setFirstBtnText(model.pop_button_yes).setFirstBtnColor(R.color.white).setSecondBtnBackground(R.drawable.button_monitor_cancel).setFirstBtnBackground(R.drawable.button_monitor_ok).setSecondBtnColor(R.color.float_view_safety_cancel_btn_color)
                        .setActionListener(new TipsActionListener() {
                            @Override
                            public void onButtonClick(BTN_OPER_TYPE type) {
                                // Only the first button opens the dialog and launches the launcher
                                // activity. The dialog needs both a top activity and a dialog
                                // fragment from BubbleManager2, but the launch happens even when
                                // either is missing.
                                if (type == BTN_OPER_TYPE.FIRST_OPER) {
                                    BaseRawActivity activity = RawActivity.getTopActivity();
                                    if (activity != null) {
                                        DialogFragment dialogFragment = BubbleManager2.getInstance().getDialogFragment();
                                        if (dialogFragment != null) {
                                            dialogFragment.show(activity.getSupportFragmentManager(), "SfToolkitDialog");
                                        }
                                    }
                                    DriverFloatViewManager.getInstance(BaseApplication.getApplication()).launchLauncherActivity();
                                }
                                // Any button click, first or second, ends by hiding the floating
                                // view.
                                DriverFloatViewManager.getInstance(BaseApplication.getApplication()).hideCustomView2();
                            }
                        });
            } else {
                builder.setTitleText(model.text_bubble);
                builder.setTrackingId(10004);
            }
            FloatingManager floatingManager = FloatingManager.getInstance();
            // This result decides whether handle falls back to a notification.
            return floatingManager.showFloatingView(builder.build());
        }
        return false;
    }

    @Override
    public int getType() {
        return 173;
    }
}
