/*
 * Declares how a Service's notification is updated for one of three connection states, and how its
 * text is set.
 */
package com.didichuxing.driver.sdk.app;

import android.app.Service;

public interface NotificationServiceProvider {

    /**
     * The three states, in declared order, are OFFLINE, CONNECTING and ONLINE.
     */
    public enum State {
        OFFLINE, CONNECTING, ONLINE
    }

    public void updateNotification(Service service, NotificationServiceProvider.State state);

    public void setNotificationText(String text);


}
