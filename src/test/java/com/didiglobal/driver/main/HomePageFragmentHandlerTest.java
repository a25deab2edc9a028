/*
 * Calls HomePageFragmentHandler directly with the home page path, then attaches the fragment it
 * gives back to a host activity and checks that the fragment is a HomePageFragment and builds its
 * view.
 */
package com.didiglobal.driver.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.router.i;
import com.didi.drouter.router.j;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home scene's route: the home page that the handler hands the main screen, and its view. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentHandlerTest {

    @Test
    public void withoutTheNewHomeTheRouteOpensTheOldHomePage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        j result = new j();
        // The handler hands its fragment back through result instead of a return value.
        new HomePageFragmentHandler().handle(new i("/main/homePage"), result);

        Fragment home = result.f();
        assertTrue(home instanceof HomePageFragment);
        // commitNow attaches the fragment synchronously, so its view exists by the next line; the
        // tag is the one the main screen looks the page up by.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home, "/main/homePage").commitNow();
        assertNotNull(home.getView());
    }
}
