package com.didi.safetoolkit.business.contacts.service.host;

import android.app.Activity;

/**
 * Opens the host app's page for the driver's emergency contacts.
 */
public interface ContactsNavigator {

    void openContacts(Activity context);
}
