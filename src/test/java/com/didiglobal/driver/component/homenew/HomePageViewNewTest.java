/*
 * Checks that HomePageViewNew turns HomepageMenuEvent posts into the activity's HomePageViewModel
 * scene state: true gives SceneStateOn and false gives SceneStateOff. An end-gravity child is
 * added first so the drawer layout has a drawer to act on.
 */
package com.didiglobal.driver.component.homenew;

import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.didiglobal.driver.base.holder.HomepageMenuEvent;
import com.didiglobal.driver.gsui.main.HomePageViewModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home page's drawer answers the menu event that the control panel's setting button (open)
 * and the drawer's own close button and rows (close) post.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageViewNewTest {

    @Test
    public void theMenuEventOpensAndClosesTheDrawer() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomePageViewNew home = new HomePageViewNew(activity);
        // A 300-pixel-wide, full-height child with END gravity is what DrawerLayout treats as its
        // end drawer.
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(300, DrawerLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.END;
        home.addView(new View(activity), params);
        // Taken from the activity's own store, so this is the instance any activity-scoped lookup
        // of HomePageViewModel returns.
        HomePageViewModel viewModel = new ViewModelProvider(activity).get(HomePageViewModel.class);
        try {
            // EventBus delivers on the posting thread here, so the state can be read right after
            // the post.
            EventBus.getDefault().post(new HomepageMenuEvent(true));
            assertTrue(viewModel.getSceneState().getValue() instanceof HomePageViewModel.SceneState.SceneStateOn);

            EventBus.getDefault().post(new HomepageMenuEvent(false));
            assertTrue(viewModel.getSceneState().getValue() instanceof HomePageViewModel.SceneState.SceneStateOff);
        } finally {
            // Runs even when an assertion fails, so the view is released before the next test.
            home.release();
        }
    }
}
