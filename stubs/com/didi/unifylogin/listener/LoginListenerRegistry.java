/*
 * Plain stand-in for the sign-in SDK's listener registry (com.didi.unifylogin.listener), the maker's
 * sign-in library, not rebuilt: the host's listeners of the sign-in; this app registers none, so
 * each lookup answers none (the pages check), and the face check is not run.
 */
package com.didi.unifylogin.listener;

import com.didi.unifylogin.listener.model.FaceLoginInfo;

import java.util.ArrayList;
import java.util.List;

public class LoginListenerRegistry {
    private static final LoginListenerRegistry INSTANCE = new LoginListenerRegistry();
    private static final List<LoginListeners.LogoutListener> logoutListeners = new ArrayList<>();
    private static LoginListeners.LoginCallback callback;

    public static LoginListenerRegistry getInstance() {
        return INSTANCE;
    }

    public static LoginListeners.UuidListener getUuidListener() {
        return null;
    }

    public static LoginListeners.ChannelListener getChannelListener() {
        return null;
    }

    public static LoginListeners.LoginProvider getLoginProvider() {
        return null;
    }

    public static LoginListeners.WhatsAppConfig getWhatsAppConfig() {
        return null;
    }

    public static void setCallback(LoginListeners.LoginCallback loginCallback) {
        callback = loginCallback;
    }

    public static List<LoginListeners.LogoutListener> getLogoutListeners() {
        return logoutListeners;
    }

    /** The face check of a face sign-in: no face SDK here, so nothing answers. */
    public void callFaceListener(FaceLoginInfo info, LoginListeners.FaceListener listener) {
    }
}
