/*
 * Handles type-230 push messages that carry an EconomyInfoModel as JSON. handle parses the text
 * and may lift a braced title out of the content. When the banner flag is "1", it shows an in-app
 * banner in the foreground; in the background it speaks the text and tries a floating window,
 * falling back to a system notification. Every non-null message also updates the stored red-dot
 * flag. The model passes between steps as JSON and is reparsed, so each step works on its own
 * copy.
 */
package com.didi.gsui.economy.trippicker.push;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.drouter.api.DRouter;
import com.didichuxing.driver.app.AppScene;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.foundation.spi.annotation.AutoRegister;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.HomeRevisionHelper;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.model.EconomyInfoModel;
import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.didiglobal.driver.core.support.util.NotificationHelper;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.driverfloatingwindows.DriverFloatViewManager;
import com.didiglobal.driverfloatingwindows.config.FloatingConfig;
import com.didiglobal.driverfloatingwindows.customview.BTN_OPER_TYPE;
import com.didiglobal.driverfloatingwindows.customview.TipsActionListener;
import com.didiglobal.service_api.toggle.ToggleImpl;
import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

@AutoRegister
public class EconomyOrderReceiver implements PushHandler {


    /**
     * The EventBus payload that carries the parsed model to subscribers when the toggle service is
     * ready.
     */
    public static class EconomyOrderEvent {
        public final EconomyInfoModel event;

        public EconomyOrderEvent(EconomyInfoModel event) {
            this.event = event;
        }
    }

    @Override
    public void handle(String s) {
        DriverLogger.getInstance().d4("EconomyOrderImpl receive msg : " + s);

        // 内容格式可能为 {title}content：未拿到 toggle 且标题为空时，把前缀解析出来作为标题
        if (s != null) {
            // Parsed once here; a null message skips all work, including the red-dot update.
            EconomyInfoModel tempModel = new Gson().fromJson(s, EconomyInfoModel.class);
            boolean isGetNewUI = ToggleImpl.getInstance().isReady();
            if (!isGetNewUI && TextUtil.isBlank(tempModel.title) && tempModel.content != null) {
                // Takes only the first braced segment: content "{Airport}3 new trips" gives title
                // "Airport" and content "3 new trips", and "{}" gives an empty title; every copy
                // of that segment is removed from the content.
                Pattern p = Pattern.compile("\\{([^}]*)\\}");
                Matcher m = p.matcher(tempModel.content);
                if (m.find()) {
                    String findString = m.group();
                    tempModel.title = findString.replace("{", "").replace("}", "");
                    tempModel.content = tempModel.content.replace(findString, "");
                }
            }

            // Only the exact string "1" shows anything; other values skip banner, speech, window
            // and notification.
            if (tempModel.isShowBanner.equals("1")) {
                // Re-serialized so that edits to title and content carry into the banner and
                // window paths.
                String mStringEconomyOrder = new Gson().toJson(tempModel);

                if (AppInfoUtil.isAppForeground(DriverApplication.getInstance().getApplication())) {
                    showBanner(mStringEconomyOrder);
                } else {
                    // In the background the text is spoken before the window is tried, so speech
                    // happens even when the notification fallback is used.
                    playTts(tempModel.content);
                    if (!showFloatingWindow(mStringEconomyOrder)) {
                        // A blank url becomes a null Uri; source_trip_picker 2 marks the
                        // notification route, while a window click sends 4.
                        Uri parseUri = TextUtil.isBlank(tempModel.url) ? null : Uri.parse(tempModel.url);
                        Bundle bundle = new Bundle();
                        bundle.putInt("source_trip_picker", 2);
                        NotificationHelper.getInstance().sendNotification(tempModel.content, parseUri, bundle);
                    }
                }
            }

            // 是否显示小红点
            ImConfigPreferences.getInstance().setShowRedPoint(tempModel.isShowRedPoint.equals("1"));
        }
    }


    private void showBanner(String mStringEconomyOrder) {

        EconomyInfoModel mEconomyOrderConfig = new Gson().fromJson(mStringEconomyOrder, EconomyInfoModel.class);
        // When toggles are ready the event goes to EventBus; otherwise only the home scene on the
        // older home layout gets a local broadcast, and other screens get nothing.
        if (ToggleImpl.getInstance().isReady()) {
            EventBus.getDefault().post(new EconomyOrderEvent(mEconomyOrderConfig));
        } else {
            if (BaseApplication.getAppViewModel().getCurrentScene() instanceof AppScene.HomeScene) {
                if (!HomeRevisionHelper.isNewHomeSelected()) {
                    Intent intent = new Intent();
                    intent.setAction("msg_action_announce");
                    // The broadcast carries the full JSON under msg_economy_order.
                    intent.putExtra("msg_economy_order", mStringEconomyOrder);
                    LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
                    OmegaEventReporter.reportWithinSpecialMessageArrive("", mEconomyOrderConfig.content, "economy");
                    playTts(mEconomyOrderConfig.content);
                }
            }
        }
    }

    @Override
    public int getType() {
        // The push type this handler registers for; the V2 handler takes 232.
        return 230;
    }

    private void playTts(String content) {
        // Speaks only when the TTS preference is on and the content is not blank.
        if (ImConfigPreferences.getInstance().isTtsSwitchOn()) {
            if (!TextUtil.isBlank(content)) {
                TtsManager.speak(content);
            }
        }
    }


    /**
     * 显示展示行程信息的悬浮窗
     *
     * @param mStringEconomyOrder 订单信息 json
     * @return 悬浮窗是否展示
     */
    private boolean showFloatingWindow(String mStringEconomyOrder) {
        EconomyInfoModel model = new Gson().fromJson(mStringEconomyOrder, EconomyInfoModel.class);

        // The content becomes the window text and the title becomes the single button label; the
        // view shows in max mode and counts down 10000 ms.
        FloatingConfig tipsConfig = new FloatingConfig
                .FloatingConfigBuilder()
                .setTitleText(model.content)
                .setButtonLayout(1)
                .setFirstBtnText(model.title)
                .setViewType(FloatingConfig.MODE_MAX)
                .setBackgroundColor(R.color.black)
                .setTrackingId(10010)
                .setCountDownMillis(10000)
                .setActionListener(new TipsActionListener() {
                    @Override
                    public void onButtonClick(BTN_OPER_TYPE type) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("source_trip_picker", 4);
                        // Brings the launcher activity forward, then routes to the message url
                        // with source 4, then hides the window.
                        DriverFloatViewManager.getInstance(DriverApplication.getInstance().getApplicationContext()).launchLauncherActivity();
                        DRouter.a(model.url).a(bundle).c();
                        DriverFloatViewManager.getInstance(DriverApplication.getInstance().getApplicationContext()).hideCustomView2();
                    }
                })
                .build();
        // True means the window showed; false sends handle to the notification fallback.
        return DriverFloatViewManager.getInstance(DriverApplication.getInstance().getApplicationContext()).showTipsView(tipsConfig);
    }

}
