package com.didiglobal.driver.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.component.heatdispatch.HeatDispatchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen as the sign-in opens it (the route /main/homePageActivity): the home page comes
 * up in it with the pages that the started program's registry binds there, the heat dispatch card
 * among them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @Test
    public void theHomeRouteOpensTheMainScreenWithItsHomePage() {
        FragmentActivity signIn = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DRouter.build("/main/homePageActivity").start(signIn);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(signIn).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<HomePageActivity> opened = Robolectric.buildActivity(HomePageActivity.class, next).setup();
        HomePageActivity home = opened.get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = home.getSupportFragmentManager().findFragmentByTag("/main/homePage");
        assertNotNull(page);
        assertNotNull(find(page.requireView(), HeatDispatchView.class));
        // Closed, so its live components leave nothing running for the next test.
        opened.pause().stop().destroy();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
