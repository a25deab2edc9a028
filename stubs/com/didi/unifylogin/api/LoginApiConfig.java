/*
 * Plain stand-in for the settings of the maker's sign-in SDK (not served, not rebuilt): it keeps
 * the app's hooks that the SDK calls, its start settings, page settings and listeners, and the
 * signed-in account's store. Starting a sign-in hands it to the app's page opener; when that
 * declines, the SDK's page host shows the app's phone page. The account pages (password, phone,
 * email, deletion) report a cancel.
 */
package com.didi.unifylogin.api;

import android.content.Context;

import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.LoginPageOpener;
import com.didi.unifylogin.utils.LoginState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LoginApiConfig {

    private static final LoginApiConfig INSTANCE = new LoginApiConfig();

    private LoginPageOpener loginPageOpener;

    public static LoginApiConfig getInstance() {
        return INSTANCE;
    }

    public void setLoginPageOpener(LoginPageOpener loginPageOpener) {
        this.loginPageOpener = loginPageOpener;
    }

    public LoginPageOpener getLoginPageOpener() {
        return loginPageOpener;
    }

    private static LoginInitConfig initConfig;
    private static final ListenerManager LISTENER_MANAGER = new ListenerManager();
    private static final UiConfig UI_CONFIG = new UiConfig();
    private static final Operator OPERATOR = new Operator();
    private static final Store STORE = new Store();

    public static void init(Context context, LoginInitConfig config) {
        initConfig = config;
    }

    public static LoginInitConfig getInitConfig() {
        return initConfig;
    }

    public static ListenerManager getListenerManager() {
        return LISTENER_MANAGER;
    }

    public static UiConfig getUiConfig() {
        return UI_CONFIG;
    }

    public static UiConfig getSettings() {
        return UI_CONFIG;
    }

    public static Operator getOperator() {
        return OPERATOR;
    }

    public static Operator getLauncher() {
        return OPERATOR;
    }

    public static Store getStore() {
        return STORE;
    }

    /** The app's listeners: sign-in results, the sign-in interceptor and the phone check. */
    public static final class ListenerManager {
        private final List<LoginListeners.LoginListener> loginListeners = new CopyOnWriteArrayList<>();
        private LoginListeners.LoginInterceptor loginInterceptor;
        private LoginListeners.PhoneVerifyListener phoneVerifyListener;

        public void addLoginListener(LoginListeners.LoginListener listener) {
            if (listener != null && !loginListeners.contains(listener)) {
                loginListeners.add(listener);
            }
        }

        public void removeLoginListener(LoginListeners.LoginListener listener) {
            loginListeners.remove(listener);
        }

        public List<LoginListeners.LoginListener> getLoginListeners() {
            return loginListeners;
        }

        public void setLoginInterceptor(LoginListeners.LoginInterceptor interceptor) {
            loginInterceptor = interceptor;
        }

        public LoginListeners.LoginInterceptor getLoginInterceptor() {
            return loginInterceptor;
        }

        public void setPhoneVerifyListener(LoginListeners.PhoneVerifyListener listener) {
            phoneVerifyListener = listener;
        }

        public LoginListeners.PhoneVerifyListener getPhoneVerifyListener() {
            return phoneVerifyListener;
        }
    }

    /** What the SDK's sign-in pages offer and how they look. */
    public static final class UiConfig {
        public boolean countrySelectEnabled;
        public boolean emailLoginEnabled;
        public boolean thirdPartyLoginEnabled;
        public boolean passwordLoginEnabled;
        public boolean changePhoneEnabled;
        public String lawText;
        public String channel;
        public int themeResId;
        public LoginListeners.PageContextListener pageContextListener;

        public void setCountrySelectEnabled(boolean enabled) {
            countrySelectEnabled = enabled;
        }

        public void setEmailLoginEnabled(boolean enabled) {
            emailLoginEnabled = enabled;
        }

        public void setThirdPartyLoginEnabled(boolean enabled) {
            thirdPartyLoginEnabled = enabled;
        }

        public void setPasswordLoginEnabled(boolean enabled) {
            passwordLoginEnabled = enabled;
        }

        public void setChangePhoneEnabled(boolean enabled) {
            changePhoneEnabled = enabled;
        }

        public void setLawText(String text) {
            lawText = text;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setThemeResId(int resId) {
            themeResId = resId;
        }

        public void setPageContextListener(LoginListeners.PageContextListener listener) {
            pageContextListener = listener;
        }
    }

    /** The SDK's actions. */
    public static final class Operator {
        public void startLogin(Context context) {
            LoginPageOpener opener = INSTANCE.getLoginPageOpener();
            if (opener == null || !opener.openLoginPage(context)) {
                AbsLoginBaseActivity.start(context, LoginState.STATE_INPUT_PHONE);
            }
        }

        public void logout(Context context) {
            STORE.clear();
        }

        public void logoutWithReason(Context context, String reason) {
            STORE.clear();
        }

        public void changePhone(Context context, String phone, String token, LoginListeners.UpdatePhoneListener listener) {
            STORE.phone = phone;
            if (listener != null) {
                listener.onSuccess(null);
            }
        }

        public void updatePassword(Context context, LoginListeners.UpdatePasswordListener listener) {
            cancel(listener);
        }

        public void updatePhone(Context context, LoginListeners.UpdatePhoneListener listener) {
            cancel(listener);
        }

        public void updateEmail(Context context, LoginListeners.UpdateEmailListener listener) {
            cancel(listener);
        }

        public void deleteAccount(Context context, LoginListeners.DeleteAccountListener listener) {
            cancel(listener);
        }

        private static void cancel(LoginListeners.AccountChangeListener listener) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    /** The signed-in account as the SDK keeps it; -1 is an unknown role. */
    public static final class Store {
        private String token = "";
        private String uid = "";
        private String phone = "";
        private String verificationCode = "";
        private String countryCode = "";
        private int loginState = -1;

        public String getToken() {
            return token;
        }

        public String getUid() {
            return uid;
        }

        public String getPhone() {
            return phone;
        }

        public String getVerificationCode() {
            return verificationCode;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public int getLoginState() {
            return loginState;
        }

        public void setAccount(String token, String uid, String phone, String verificationCode, String countryCode,
                int loginState) {
            this.token = token;
            this.countryCode = countryCode;
            this.uid = uid;
            this.phone = phone;
            this.verificationCode = verificationCode;
            this.loginState = loginState;
        }

        void clear() {
            setAccount("", "", "", "", "", -1);
        }
    }

    /** The sign-in's restricted mode and switch (neither is set in this app). */
    public boolean isRestrictedMode() {
        return false;
    }

    public boolean isEnabled() {
        return false;
    }

    /** Signed in when the store holds a session token. */
    public boolean isLoggedIn() {
        return !android.text.TextUtils.isEmpty(STORE.getToken());
    }

}
