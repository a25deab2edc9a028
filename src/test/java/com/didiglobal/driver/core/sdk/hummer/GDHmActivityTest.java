package com.didiglobal.driver.core.sdk.hummer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.au.R;
import com.didiglobal.sdk.hummer.GHmNavPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A hummer:// route opens the Hummer page screen, whose fragment hosts the page that the route names. */
@RunWith(RobolectricTestRunner.class)
public class GDHmActivityTest {

    @Test
    public void aHummerRouteOpensThePageScreenWithItsFragment() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host activity must be set up before the router can start a screen from it, and the
        // "from" extra is expected to reach the page's params.
        DRouter.build("hummer://driver/earnings").putExtra("from", "home").start(host);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(GDHmActivity.class.getName(), started.getComponent().getClassName());
        // The page data is read as a serializable extra under KEY_PAGE_DATA, and the cast fails if
        // the intent carries another type there.
        GHmNavPage page = (GHmNavPage) started.getSerializableExtra("KEY_PAGE_DATA");
        assertEquals("hummer://driver/earnings", page.url);
        assertEquals("home", page.params.get("from"));

        // Building the screen from the started intent gives it the same page data, and setup runs
        // create through resume so the fragment's view exists.
        GDHmActivity screen = Robolectric.buildActivity(GDHmActivity.class, started).setup().get();
        Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.frame_gdhm);
        assertTrue(fragment instanceof GDHmFragment);
        assertNotNull(fragment.getView());
    }
}
