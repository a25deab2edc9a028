/*
 * Stand-in for the maker's sign-in SDK (not served, not rebuilt): the holder of the SDK's listener
 * types, with the members that the program implements or calls.
 */
package com.didi.unifylogin.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.base.net.LoginEnvironment;
import com.didi.unifylogin.listener.model.AgreementInfo;
import com.didi.unifylogin.listener.model.PhoneRequest;

import java.util.Locale;
import java.util.Map;

public final class LoginListeners {

    private LoginListeners() {
    }

    /** The result of a sign-in request (code sent, code checked), handed back to the SDK's caller. */
    public interface LoginCallback {
        default void onResult(int code, String msg) {
        }
    }

    /** The SDK's name for a request's result callback. */
    public interface ResultCallback extends LoginCallback {
    }

    public interface LocationListener {
        String getCoordinateType();

        double getLatitude();

        double getLongitude();

        int getCityId();

        int getUtcOffset();
    }

    public interface LanguageListener {
        String getLanguage();

        Locale getLocale();
    }

    public interface AgreementListener {
        void onOpenAgreement(AgreementInfo agreement);
    }

    public interface LogListener {
        void onLog(String msg);
    }

    public interface EnvironmentProvider {
        LoginEnvironment getEnvironment();
    }

    public interface VerifyCodeListener {
        void onRequestCode(PhoneRequest request, ResultCallback callback);
    }

    public interface ParamsProvider {
        Map getParams();
    }

    public interface PhoneVerifyListener {
        void onVerify(Activity activity, String token, PhoneRequest request);
    }

    /** Shared shape of the account-change listeners: the change was cancelled or it succeeded. */
    public interface AccountChangeListener {
        void onCancel();

        void onSuccess(Activity activity);
    }

    public interface UpdatePhoneListener extends AccountChangeListener {
    }

    public interface UpdatePasswordListener extends AccountChangeListener {
    }

    public interface UpdateEmailListener extends AccountChangeListener {
    }

    public interface DeleteAccountListener extends AccountChangeListener {
    }

    public interface PageContextListener {
        Context wrapContext(Context context, FragmentActivity activity);

        void onPageCreate(Bundle bundle, FragmentActivity activity);
    }

    /** The app's own check that runs before the SDK counts a sign-in as done. */
    public interface LoginInterceptor {
        void intercept(String typeName, Activity activity, InterceptorCallback callback);
    }

    public interface InterceptorCallback {
        void onSuccess();

        void onFail(int type, String msg);
    }

    public interface LoginResultListener {
        void onSuccess();

        void onFailed(int code, String msg);
    }

    public interface LoginListener {
        void onLoginSuccess(Activity activity, String uid);

        void onCancel();
    }

    public interface WebViewListener {
        void callWebView(AgreementInfo agreement);
    }

    /** The face check's result for a face sign-in. */
    public interface FaceListener {
        void onFaceResult(int resultCode, String errMsg);
    }

    /** Told when the user signed out. */
    public interface LogoutListener {
        void onSuccess();
    }

    /** The device's id for the sign-in requests. */
    public interface UuidListener {
        String getUuid();
    }

    /** The channel that the app was installed from. */
    public interface ChannelListener {
        String getChannel();
    }

    /** A value that the host hands the sign-in (the third-party partner's channel). */
    public interface LoginProvider {
        String getValue();
    }

    /** Whether codes may be sent by WhatsApp. */
    public interface WhatsAppConfig {
        boolean isEnabled();

        boolean isInstalled();
    }
}
