/*
 * Plain stand-in for the facade of the maker's sign-in SDK (not served, not rebuilt): it keeps the
 * listeners that the app adds for the sign-in state (with no sign-in here, nothing fires them), and
 * starts the sign-in through the app's page opener.
 */
package com.didi.unifylogin.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LoginFacade {

    private static final ListenerManager LISTENER_MANAGER = new ListenerManager();
    private static final LoginFacade INSTANCE = new LoginFacade();

    private LoginFacade() {
    }

    public static LoginFacade getInstance() {
        return INSTANCE;
    }

    /** Opens the sign-in page through the opener the app set in LoginApiConfig, if any. */
    public void startLogin(android.content.Context context) {
        com.didi.unifylogin.listener.LoginPageOpener opener = LoginApiConfig.getInstance().getLoginPageOpener();
        if (opener != null) {
            opener.openLoginPage(context);
        }
    }

    public static ListenerManager getListenerManager() {
        return LISTENER_MANAGER;
    }

    /** Told when the signed-in user changes. */
    public interface LoginStateListener {
        void onStateChanged();
    }

    public static final class ListenerManager {

        private final List<LoginStateListener> listeners = new CopyOnWriteArrayList<>();

        public void addListener(LoginStateListener listener) {
            listeners.add(listener);
        }
    }
}
