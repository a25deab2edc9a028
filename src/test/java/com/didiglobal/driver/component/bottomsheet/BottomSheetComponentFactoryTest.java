package com.didiglobal.driver.component.bottomsheet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.base.holder.OnlineStatusEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home page's bottom sheet page: going online folds the sheet down, going offline opens it
 * half way again.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomSheetComponentFactoryTest {

    @Test
    public void goingOnlineFoldsTheSheetAndGoingOfflineHalfOpensIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BottomSheetComponentFactory page = new BottomSheetComponentFactory();
        page.attach(activity);
        page.getPresenter().onCreate(new Bundle());
        try {
            BottomSheetComponentView sheet = page.getView2();

            EventBus.getDefault().post(new OnlineStatusEvent(true));
            assertFalse(sheet.isExpanded());

            EventBus.getDefault().post(new OnlineStatusEvent(false));
            assertTrue(sheet.isExpanded());
        } finally {
            EventBus.getDefault().unregister(page.getPresenter());
        }
    }
}
