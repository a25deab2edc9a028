package com.didiglobal.driver.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didiglobal.driver.core.HomeRevisionHelper;
import com.didiglobal.driver.home.component.bottomsheet.model.BannerParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The registry's back-home check (a PlaybackController): on the new home page in the home scene,
 * stopping asks the bottom sheet for its back-home banner, at most once in five seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class BackHomeCheckerTest {

    public static class Banners {
        final List<BannerParams> posted = new ArrayList<>();

        @Subscribe
        public void onBanner(BannerParams params) {
            posted.add(params);
        }
    }

    @Test
    public void stopAsksForTheBackHomeBannerOnceInFiveSeconds() {
        if (!HomeRevisionHelper.isNewHomeSelected()) {
            HomeRevisionHelper.toggleHomeVersion();
        }
        Banners banners = new Banners();
        EventBus.getDefault().register(banners);
        try {
            BackHomeChecker checker = new BackHomeChecker();
            assertTrue(checker.isPaused());
            checker.stop();
            checker.stop();
            assertEquals(1, banners.posted.size());
            assertEquals("bod_back_home", banners.posted.get(0).getLink());
        } finally {
            EventBus.getDefault().unregister(banners);
            // The selection is process-wide: later tests start on the old home, as a fresh install does.
            HomeRevisionHelper.toggleHomeVersion();
        }
    }
}
