package com.didiglobal.driver.component.leftbar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The left bar's version switch guide: shown at most once a day. */
@RunWith(RobolectricTestRunner.class)
public class LeftBarPresenterTest {

    @Test
    public void theSwitchGuideShowsOnceADay() {
        assertTrue(LeftBarPresenter.shouldShowSwitchGuide());
        assertFalse(LeftBarPresenter.shouldShowSwitchGuide());
    }
}
