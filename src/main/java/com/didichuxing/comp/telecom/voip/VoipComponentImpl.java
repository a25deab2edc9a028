/*
 * GuideService implementation that forwards push handling, the call-method dialog, hide and reset
 * to VoipSdkFacade. Every entry point first calls initVoipSdk and does nothing if it returns
 * false. initVoipSdk builds a CallConfig on first use, wiring in a token provider, client info
 * drawn from driver app singletons, and an event reporter that sends events to Omega tracking and
 * the driver log. Later calls skip setup once the facade's sdkState reports initialized.
 */
package com.didichuxing.comp.telecom.voip;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.comp.telecom.biz.voip.VoipSdkFacade;
import com.didichuxing.comp.telecom.core.TelecomSdk;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didichuxing.driver.sdk.app.DeviceInfo2;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.service_api.guide.GuideService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

/**
 * @module voip通话初始化实现类
 */
@AutoRegister
public class VoipComponentImpl implements GuideService {
    /**
     * Log tag shared by every Log.i call here.
     */
    private final String tag = "VoipComponentImpl";

    /**
     * Returns false only when the host Application is not available yet. In that case the calling
     * entry point silently does nothing.
     */
    private boolean initVoipSdk() {
        Application application = DriverApplication.getInstance().getApplication();
        if (application == null) {
            return false;
        }
        // Prevents building and passing a second CallConfig once the facade reports that it has
        // been initialized.
        if (VoipSdkFacade.sdkState.isInitialized()) {
            return true;
        }
        Log.i(tag, "initVoipSDK");
        VoipSdkFacade.init(application, TelecomSdk.CallConfig.newBuilder()
                .setMode(3)
                .setTokenProvider(new TelecomSdk.TokenProvider() {
                    @NotNull
                    @Override
                    public String getSecret() {
                        return "https://voip.example";
                    }
                })
                .setInfoProvider(new TelecomSdk.ClientInfo() {
                    @Nullable
                    @Override
                    public String getAppId() {
                        return AppInfoUtil.getAppId(DriverApplication.getInstance());
                    }

                    @Nullable
                    @Override
                    public String getUserId() {
                        // The user id is supplied as the session's phone number.
                        return SessionInfo.getInstance().getPhoneNumber();
                    }

                    @Nullable
                    @Override
                    public String getToken() {
                        // The token is supplied as the app channel id.
                        return AppInfo2.getInstance().getChannelId();
                    }

                    @Nullable
                    @Override
                    public String getDeviceId() {
                        return DeviceInfo2.getInstance().getDeviceModel();
                    }

                    @Nullable
                    @Override
                    public String getSessionId() {
                        // The numeric platform type is sent as its decimal string.
                        return String.valueOf(AppInfo2.getInstance().getPlatformType());
                    }
                })
                .setReporter(new TelecomSdk.EventReporter() {
                    // Caches the remote switch. It stays null until the first onEvent, then holds
                    // the value for this reporter's lifetime, so later switch changes are not
                    // seen.
                    private Boolean analyseEnabled = null;

                    @Override
                    public long getTimestamp() {
                        // Event timestamps use the NTP-corrected clock instead of the device
                        // clock.
                        return TimeUtils.getNtpTimeMillis();
                    }

                    @Override
                    public boolean isEnabled() {
                        return AppInfoUtil.isReportEnabled(DriverApplication.getInstance());
                    }

                    @Override
                    public void onEventWithParams(@NotNull String event, @NotNull Map<String, Object> params) {
                        OmegaSDKAdapter.trackEvent(event, params);
                    }

                    @Override
                    public void onEvent(@NotNull String k, @NotNull String v) {
                        if (analyseEnabled == null) {
                            analyseEnabled = ApolloSdk.getSwitch("ibt_call_voip_log_analyse").isOn();
                        }
                        // When the switch is on, each event is also sent as a diagnose track,
                        // formatted as key, space, value.
                        if (analyseEnabled) {
                            DriverLogger.getInstance().trackDiagnose(k + " " + v);
                        }
                        // Every event is written to the file log, whether the switch is on or off.
                        DriverLogger.getInstance().logFile(k, v);
                    }
                }).build());
        return true;
    }


    @Override
    public void show(final Context context, String request) {
        Log.i(tag, "onPushClick");
        if (initVoipSdk()) {
            // Push click handling passes type code 2, while dismiss passes 1 for the same facade
            // call.
            VoipSdkFacade.handlePush(context, request, 2);
        }
    }

    @Override
    public void dismiss(Context context, String request) {
        Log.i(tag, "onLinkPush");
        if (initVoipSdk()) {
            VoipSdkFacade.handlePush(context, request, 1);
        }
    }

    @Override
    public boolean showGuide(@NotNull Activity activity,
                             Map<String, Object> paramsMap,
                             @NotNull View.OnClickListener onClickListener) {
        Log.i(tag, "showCallMethodDialog");
        if (initVoipSdk()) {
            // The lambda turns the dialog's callback into a click on the caller's listener.
            VoipSdkFacade.showCallMethodDialog(activity, paramsMap, () -> invokeListener(onClickListener));
            return true;
        }
        // False means the SDK could not start, so no dialog was shown and the listener will never
        // be called.
        return false;
    }

    private static void invokeListener(@Nullable View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            // The listener receives a null View, so its onClick must not use that argument.
            onClickListener.onClick(null);
        }
    }

    @Override
    public void hide(String tag) {
        if (initVoipSdk()) {
            VoipSdkFacade.hide(tag);
        }
    }

    @Override
    public void reset() {
        // As with every entry point, reset may initialize the SDK first and only then forward the
        // reset.
        if (initVoipSdk()) {
            VoipSdkFacade.reset();
        }
    }
}
