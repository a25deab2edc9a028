/*
 * Calls ContactsNavigatorImpl.openContacts with a freshly built activity and checks that the next
 * intent started from it targets SfContactsManageActivity.
 */
package com.didiglobal.safetyToolkit.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.didi.safetoolkit.business.contacts.SfContactsManageActivity;
import com.didi.safetoolkit.business.contacts.service.host.ContactsNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The host's contacts navigator, as the toolkit asks it to open the trusted contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactsNavigatorImplTest {

    @Test
    public void outsideTheShareScreensTheTrustedContactsOpen() {
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        ContactsNavigator navigator = new ContactsNavigatorImpl();

        navigator.openContacts(top);

        // Robolectric's shadow records the started intent without launching it, so only the
        // requested component is checked.
        Intent started = shadowOf(top).getNextStartedActivity();
        assertEquals(SfContactsManageActivity.class.getName(), started.getComponent().getClassName());
    }
}
