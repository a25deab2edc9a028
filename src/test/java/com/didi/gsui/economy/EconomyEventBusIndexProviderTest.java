package com.didi.gsui.economy;

import static org.junit.Assert.assertEquals;

import com.didi.gsui.economy.trippicker.presenter.TripPickerPresenter;
import com.didi.gsui.economy.trippicker.view.BargainDialog;
import com.didi.gsui.economy.trippicker.view.BargainInputDialog;
import com.didi.gsui.economy.trippicker.view.BargainPopup;
import com.didi.gsui.economy.trippicker.view.StriveBargainView;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The trip picker's subscriber index, as the app's event bus takes it: each listed method must be
 * declared with the listed event type, or registering the subscriber fails.
 */
@RunWith(RobolectricTestRunner.class)
public class EconomyEventBusIndexProviderTest {

    @Test
    public void everyIndexedSubscriberMethodIsDeclaredWithItsEventType() {
        SubscriberInfoIndex index = new EconomyEventBusIndexProvider().getSubscriberIndex();

        assertEquals(13, index.getSubscriberInfo(TripPickerPresenter.class).getSubscriberMethods().length);
        for (Class<?> view : new Class<?>[] {StriveBargainView.class, BargainPopup.class, BargainDialog.class,
                BargainInputDialog.class}) {
            assertEquals(1, index.getSubscriberInfo(view).getSubscriberMethods().length);
        }
    }
}
