/*
 * Decodes common push messages and acts on their recommend type. dispatch parses the bytes into
 * CommonMsgReq with Wire and logs type and message. It first offers six types to
 * MessagePresenterWrapper when the order toggle allows. Other types are handled inline (callback
 * dispatch, dialog, spoken text, or ignored). Any remaining type goes to a PushHandler from a
 * table that the static initializer fills once from ServiceFactory. The dialog and speech helpers
 * expect the message to be a JSON object and only log when it isn't.
 */
package com.didiglobal.driver.core.sdk.push;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.push.protobuf.CommonMsgReq;
import com.didichuxing.driver.sdk.tts.Priority;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.foundation.services.ServiceFactory;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.support.config.ThreadCallbackDispatcher;
import com.didiglobal.driver.core.support.config.apollo.FlutterApolloToggle;
import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.didiglobal.driver.core.support.util.NotificationHelper;
import com.didiglobal.driver.core.ui.dialog.CommonDialog;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.bridge.MessagePresenterWrapper;
import com.garvidor.didi.util.ToastUtils;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息解析
 */
public class PushMessageParser {

    /**
     * Keyed by handler type; when two loaded handlers share a type, the later one in load order
     * replaces the earlier.
     */
    private static SparseArray<PushHandler> handlers = new SparseArray<>();

    static {
        for (PushHandler handler : ServiceFactory.load(PushHandler.class)) {
            if (handler == null) {
                continue;
            }
            handlers.put(handler.getType(), handler);
        }
    }

    public static void dispatch(byte[] bytes) {
        Wire wire = new Wire();
        try {
            CommonMsgReq commonMsgReq = wire.parseFrom(bytes, CommonMsgReq.class);
            // Missing fields fall back to defaults, so msg is never null here and an absent type
            // becomes CommonMsgReq.DEFAULT_RECOMMOND_TYPE.
            int type = Wire.get(commonMsgReq.recommond_type, CommonMsgReq.DEFAULT_RECOMMOND_TYPE);
            String msg = Wire.get(commonMsgReq.recommond_msg, "");
            DriverLogger.getInstance().trackDiagnose(String.format(Locale.getDefault(), "type=%d,msg=%s", type, msg));
            DriverLogger.getInstance().logFile("DiDiProtobufParser", String.format(Locale.getDefault(), "type=%d,msg=%s",type, msg));
            // 这些类型在开关打开时交给 MessagePresenterWrapper 处理
            if (type == 54
                    || type == 55
                    || type == 321
                    || type == 13
                    || type == 35
                    || type == 310
                  ?
                    msg != null && FlutterApolloToggle.getInstance().isAllowedForCurrentOrder()
             : false) {
                // Reached only for types 54, 55, 321, 13, 35 and 310 with the toggle on; with it
                // off these types fall to the switch, have no case there, and go to the handler
                // table. Example: type 35 with the toggle off calls handlers.get(35).
                MessagePresenterWrapper.getInstance().showMessage(type, msg);
                return;
            }
            switch (type) {
                case 22:
                    new ThreadCallbackDispatcher().dispatch();
                    break;
                case 60:
                    showDialogMessage(msg);
                    break;
                case 300:
                    playTtsMessage(msg);
                    break;
                case 100:
                    // Type 100 is accepted and ignored, so it never reaches the handler table even
                    // if a handler registers for it.
                    break;
                default:
                    PushHandler handler = handlers.get(type);
                    // A type with no case and no handler is dropped without a log line beyond the
                    // ones above.
                    if (handler != null) {
                        handler.handle(msg);
                    }
            }
        } catch (IOException e) {
            // Only Wire parse failures are caught here; a runtime exception from a handler or
            // helper propagates to the caller.
            e.printStackTrace();
        }
    }

    private static void showDialogMessage(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            final String text = jsonObject.optString("text");
            // With the app in the background, the text goes to a system notification instead of a
            // dialog, and blank text is skipped.
            boolean isRawActivity = AppInfoUtil.isAppForeground(DriverApplication.getInstance().getApplication());
            if (!isRawActivity) {
                if (!TextUtil.isBlank(text)) {
                    NotificationHelper.getInstance().sendNotification(text);
                }
                return;
            }

            BaseRawActivity activity = RawActivity.getCurrentActivity();
            // In the foreground, a missing current activity or blank text shows nothing.
            if (activity == null || TextUtil.isBlank(text)) {
                return;
            }

            final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(activity);
            final String confirm = TextUtil.getString(R.string.driver_control_know);
            builder.setMessage(text)
                    .setPositiveText(confirm)
                    .setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    })
                    .setCancelable2(false)
                    .show();
        } catch (JSONException e) {
            // A message that is not a JSON object ends here with only a log line.
            DriverLogger.getInstance().logMessage("parse not pay msg err : " +e.getMessage());
        }
    }

    private static void playTtsMessage(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            String text = jsonObject.optString("text");
            String tts = jsonObject.optString("tts");
            // optInt gives 0 when the key is absent or not numeric, which maps to MANUAL.
            int tts_priority = jsonObject.optInt("tts_priority");
            Priority priority = toPriority(tts_priority);
            DriverLogger.getInstance().logMessage("TTS", "push handle tts="+ tts + " tts_priority=" + tts_priority);
            // Text and speech are independent: either, both or neither may run, depending on which
            // keys are non-empty.
            if (!TextUtils.isEmpty(text)) {
                ToastUtils.showPlainLong(text);
            }

            if (!TextUtils.isEmpty(tts)) {
                TtsManager.speakWithPriority(tts, priority);
            }
        } catch (JSONException e) {
            DriverLogger.getInstance().logMessage("parse push tts msg err : " + e.getMessage());
        }
    }

    private static Priority toPriority(int priority) {
        // Example: 4 maps to PUSH_MSG_HP and 3 to ORDER; any code outside 0 to 4, such as 5 or -1,
        // gives INVALID.
        switch (priority) {
            case 0:
                return Priority.MANUAL;
            case 1:
                return Priority.NAVI;
            case 2:
                return Priority.PUSH_MSG;
            case 4:
                return Priority.PUSH_MSG_HP;
            case 3:
                return Priority.ORDER;
            default:
                return Priority.INVALID;
        }
    }

}
