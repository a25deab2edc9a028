/*
 * Shows a bottom prompt that asks the driver to start a verification flow. On confirm, it launches
 * SafetyGodManager with fields from the online-status response plus device model, language and
 * phone number. init gives the manager its context, config and delegate; showSafetyGodDialog does
 * not call init itself. The flow's result returns through a callback that logs it, and it calls
 * CarStatusManager.startOff only when the result code is 100000. Starting the flow and each
 * callback are written both to the diagnose track and to the log file.
 */
package com.didiglobal.driver.gsui.safetygod;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.safety.god.SafetyGodConfig;
import com.didi.safety.god.SafetyGodDelegate;
import com.didi.safety.god.api.AttachContextProvider;
import com.didi.safety.god.api.SafetyGodManager;
import com.didi.safety.god.api.SafetyGodParams;
import com.didi.safety.god.manager.UploadParams;
import com.didi.safety.god.api.callback.SafetyGodCallback;
import com.didichuxing.driver.sdk.app.DeviceInfo2;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.biz.car.CarStatusManager;
import com.didiglobal.driver.online.NSetOnlineStatusResponse;

public class SafetyGodHelper {

    /**
     * The config and the delegate are anonymous subclasses with no overrides, so the manager runs
     * on their default behaviour.
     */
    public static void init(Context sApplication) {
        SafetyGodManager.init(sApplication, new SafetyGodConfig() {
        });

        SafetyGodManager.setDelegate(new SafetyGodDelegate() {

        });
    }


    /**
     * Puts the layout into the dialog's window and sizes the window from params. It then sets the
     * gravity on the window's attributes, which here places the sheet at the given edge.
     */
    private static Dialog createBottomDialog(Context context, int theme, boolean cancelable,
                                         int resId, ViewGroup.LayoutParams params, int gravity) {
        Dialog dialog = new Dialog(context, theme);
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        window.setContentView(resId);
        window.setLayout(params.width, params.height);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity;
        return dialog;
    }

    public static void showSafetyGodDialog(NSetOnlineStatusResponse.SafetyGodData data, Activity mActivity) {
        // The prompt is not cancelable, so the back key and outside touches do not close it. Only
        // the close view or the confirm button dismisses it.
        final Dialog dialog = createBottomDialog(mActivity, R.style.CustomDialog, false,
                R.layout.global_safety_god_bottom_dialog, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT),
                Gravity.BOTTOM);
        // Looks the views up through the window because the layout was set on the window, not
        // through a dialog content view.
        Window window = dialog.getWindow();
        TextView tvTitle = window.findViewById(R.id.tv_title);
        TextView tvDesc = window.findViewById(R.id.tv_desc);
        View close = window.findViewById(R.id.close_dialog);
        ImageView statusImg = window.findViewById(R.id.global_safety_god_status_img);

        View confirmButton = window.findViewById(R.id.confirm_btn);
        TextView confirmTxt = window.findViewById(R.id.confirm_txt);

        // All texts come from fixed resources; nothing from the response appears in the prompt.
        tvTitle.setText(R.string.GDriver_verification_License_verification_BpTo);
        tvDesc.setText(R.string.GDriver_verification_License_verification_bEef);
        confirmTxt.setText(R.string.GDriver_verification_Validation_start_hHDX);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the prompt before starting the flow, so it is not left on screen
                // behind the verification screens.
                dialog.dismiss();
                String logStr = "start safety god data: " + data.toString();
                DriverLogger.getInstance().trackDiagnose(logStr);
                DriverLogger.getInstance().logFile(logStr);

                // The biz code, keeper id and cards image code come from the response, and the
                // phone number comes from the current session. Debug mode is always off.
                SafetyGodParams safetyGodData = new SafetyGodParams.Builder()
                        .setDebug(false)
                        .setDeviceModel(DeviceInfo2.getInstance().getDeviceModel())
                        .setLanguage(LanguageManager.getInstance().getCurrentLanguage())
                        .setBizCode(data.biz_code)
                        .setPhoneNumber(SessionInfo.getInstance().getPhoneNumber())
                        .setKeeperId(data.keeper_id)
                        .setCardsImgCode(data.cards_imgCode)
                        .setAttachContextProvider(new AttachContextProvider() { // 支持语言切换
                            @Override
                            public Context getAttachBaseContext(Context ctx) {
                                // Falls back to the original context when no localized one is
                                // returned, so the verification screens always receive a context.
                                Context localizedContext = LanguageManager.getInstance().createLocalizedContext(ctx);
                                return localizedContext != null ? localizedContext : ctx;
                            }
                        })
                        .build();

                SafetyGodManager.start(mActivity, safetyGodData, new SafetyGodCallback() {

                    @Override
                    public void onCallBack(UploadParams uploadParams) {
                        String logStr = "";
                        if (uploadParams != null) {
                            logStr = "parse safety god callback : " + uploadParams.getCode() + " " + uploadParams.getMessage() + " " + uploadParams.getData();
                            // Only result code 100000 moves the car status on through startOff.
                            // Any other code is only logged.
                            if (uploadParams.getCode() == 100000) {
                                CarStatusManager.getInstance().startOff();
                            }
                        } else {
                            // A null result is logged as an error, and the car status is left
                            // unchanged.
                            logStr = "parse safety god callback error:  onCallBack data null!!";
                        }

                        if (!TextUtils.isEmpty(logStr)) {
                            DriverLogger.getInstance().trackDiagnose(logStr);
                            DriverLogger.getInstance().logFile(logStr);
                        }
                    }
                });
            }
        });
        dialog.show();
    }
}
