/*
 * Forwards notification updates for a running Service, together with a connection State, and the
 * notification text, to a NotificationServiceProvider implementation loaded once through
 * ServiceFactory. Both calls do nothing when no implementation was loaded. One instance is created
 * lazily through a holder class.
 */
package com.didichuxing.driver.sdk.app;

import android.app.Service;

import com.didichuxing.foundation.services.ServiceFactory;

public final class NotificationService implements NotificationServiceProvider {

    private final NotificationServiceProvider delegate;

    private NotificationService() {
        // A null from the factory makes both methods no-ops for good.
        this.delegate = ServiceFactory.load(NotificationServiceProvider.class).get();
    }

    public static final NotificationService getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public final void updateNotification(Service service, NotificationServiceProvider.State state) {
        if (delegate != null) {
            delegate.updateNotification(service, state);
        }
    }

    @Override
    public final void setNotificationText(String notificationText) {
        if (delegate != null) {
            delegate.setNotificationText(notificationText);
        }
    }

    private static final class SingletonHolder {
        static final NotificationService instance = new NotificationService();
    }
}
