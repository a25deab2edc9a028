/*
 * Implements the login service on top of face verification. Each entry point reads or receives a
 * phone number and starts verification through FaceVerifier. Its callback then stores the session
 * result, posts an event and shows a toast, calls a login listener with 0 or -1, or answers a web
 * callback with JSON. Every callback ignores a null result. Results are tracked with an index of
 * 1, 2 or 3 depending on the entry point.
 */
package com.didiglobal.driver.gsui.face;

import android.app.Activity;
import android.content.Context;

import com.didi.onehybrid.bridge.JsCallback;
import com.didi.sdk.util.ToastHelper;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.diface.DiFace.DiFaceCallback;
import com.didichuxing.diface.DiFaceResult;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.base.holder.TextFlagHolder;
import com.didiglobal.driver.common.ActivityStackManager;
import com.didiglobal.driver.core.services.LoginService;
import com.didiglobal.driver.util.OmegaUtil;
import com.didichuxing.foundation.services.annotation.AutoRegister;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@AutoRegister
public class FaceServiceProviderImpl implements LoginService {

    /**
     * Initializes the face SDK with offline always set to false, whatever the offline argument is.
     */
    @Override
    public void startLogin(Context context, boolean offline) {
        FaceVerifier.initFace(context, false);
    }

    @Override
    public void onAccountChanged(String tag) {
        String phone = SessionInfo.getInstance().getPhoneNumber();
        // Uses FaceVerifier's default scene type and passes the tag as the session id.
        FaceVerifier.startFaceVerify(tag, FaceVerifier.faceSceneType, phone, new DiFaceCallback() {
            @Override
            public void onResult(DiFaceResult result) {
                if (result != null) {
                    int code = result.getCode();
                    String sessionId = result.getSessionId();
                    // Tracking runs before the toggle check, so a non-null result is tracked even
                    // when it isn't stored.
                    OmegaUtil.trackFaceVerifyResult(1, result);
                    // 校验失败时，仅在开关打开时继续记录结果
                    if (!result.isSuccess() && !ApolloSdk.getToggle("driver_face_verification_request_after_failure").allow()) {
                        return;
                    }
                    SwitchController.getInstance().putValue(sessionId, code);
                }
            }
        });
    }

    @Override
    public void onEventCode(String tag, int code) {
        String phone = SessionInfo.getInstance().getPhoneNumber();
        FaceVerifier.startFaceVerify(tag, code, phone, new DiFaceCallback() {
            @Override
            public void onResult(DiFaceResult result) {
                if (result != null) {
                    // Subscribers get the session id and success flag before the toast, which
                    // appears on whichever activity is on top of the stack when the callback runs.
                    EventBus.getDefault().post(new TextFlagHolder(result.getSessionId(), result.isSuccess()));
                    Activity activity = ActivityStackManager.getInstance().getTopActivity();
                    if (result.isSuccess()) {
                        ToastHelper.showSuccess(activity, R.string.GDriver_results_XvWw_vLzK);
                    } else {
                        ToastHelper.showError(activity, R.string.GDriver_results_qhzf_nqpX);
                    }
                }
            }
        });
    }

    @Override
    public void loginWithPhone(String tag, String phone, LoginListeners.LoginCallback listener) {
        // The three-argument overload supplies the default scene type, and the listener is never
        // called if the result is null.
        FaceVerifier.startFaceVerify(tag, phone, result ->
                notifyLoginListener(listener, result));
    }

    /**
     * Success maps to 0 and failure to -1, each with the SDK message; this path tracks with index
     * 2, while the code-based login uses index 3.
     */
    private static void notifyLoginListener(LoginListeners.LoginCallback listener, DiFaceResult result) {
        if (result != null) {
            OmegaUtil.trackFaceVerifyResult(2, result);
            if (result.isSuccess()) {
                listener.onResult(0, result.getMessage());
            } else {
                listener.onResult(-1, result.getMessage());
            }
        }
    }

    @Override
    public void loginWithCode(String tag, int code, String phone, LoginListeners.LoginCallback listener) {
        FaceVerifier.startFaceVerify(tag, code, phone, result ->
                notifyLoginListenerWithIndex(listener, result));
    }

    private static void notifyLoginListenerWithIndex(LoginListeners.LoginCallback listener, DiFaceResult result) {
        if (null != result) {
            OmegaUtil.trackFaceVerifyResult(3, result);
            if (result.isSuccess()) {
                listener.onResult(0, result.getMessage());
            } else {
                listener.onResult(-1, result.getMessage());
            }
        }
    }

    @Override
    public boolean isLoggedIn() {
        return true;
    }

    @Override
    public void invokeWebCallback(String tag, int code, JsCallback callback) {
        String phone = SessionInfo.getInstance().getPhoneNumber();
        FaceVerifier.startFaceVerify(tag, code, phone, new DiFaceCallback() {
            @Override
            public void onResult(DiFaceResult result) {
                if (result != null) {
                    if (null != callback) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("result", result.getCode());
                            object.put("session_id", result.getSessionId());
                            object.put("msg", result.getMessage());
                        } catch (JSONException e) {
                            DriverLogger.getInstance().logError("GlobalFaceServiceProviderImpl", "GlobalFaceServiceProviderImpl.startFaceVerifyByJsBridge() Exception:", e);
                        }
                        callback.onCallBack(object);
                    }
                    OmegaUtil.trackFaceVerifyResult(1, result);
                }
            }
        });
    }


    /**
     * Delegates to FaceVerifier.isSuccessCode, so 42 is supported and 100 isn't.
     */
    @Override
    public boolean isSupported(int result) {
        return FaceVerifier.isSuccessCode(result);
    }
}
