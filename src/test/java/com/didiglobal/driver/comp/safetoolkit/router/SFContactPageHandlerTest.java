/*
 * Builds the contact page route, starts it from a bare activity and checks which activity was
 * launched. Robolectric's shadow of the starting activity reports the launch.
 */
package com.didiglobal.driver.comp.safetoolkit.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.didi.drouter.api.DRouter;
import com.didi.safetoolkit.business.contacts.SfContactsManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The toolkit's contact page route, as a menu action opens it. */
@RunWith(RobolectricTestRunner.class)
public class SFContactPageHandlerTest {

    @Test
    public void theContactPageRouteOpensTheTrustedContacts() {
        // setup() runs the activity through create, start and resume, so it can start others.
        // Robolectric records the launch instead of running it.
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();

        DRouter.build("unidriver://safeToolKit/contactPage").start(top);

        // getNextStartedActivity takes the oldest recorded intent. It is null if the route started
        // nothing, and the next line would then throw.
        Intent started = shadowOf(top).getNextStartedActivity();
        assertEquals(SfContactsManageActivity.class.getName(), started.getComponent().getClassName());
    }
}
