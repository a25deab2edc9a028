/*
 * Asks EventBusIndexProvider for its generated SubscriberInfoIndex and counts the subscriber
 * methods listed for each class. One home presenter lists three methods, the other lists two, and
 * six further classes list one each. EventBus's getSubscriberMethods looks each listed method up
 * by name and event type, so a mismatch fails in this call rather than later at registration. A
 * class with no entry, here the provider itself, is checked too.
 */
package com.didiglobal.safetyToolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.didiglobal.driver.comp.safetoolkit.SFDetailDialog;
import com.didiglobal.driver.comp.safetoolkit.bubble.home.SafeBubbleHomePresenter;
import com.didiglobal.driver.comp.safetoolkit.bubble.serving.SafeBubbleServingPresenter;
import com.didiglobal.safetyToolkit.bubble.home.SFHomePresenter2;
import com.didiglobal.safetyToolkit.sfcard.SfCardPresenter;
import com.didiglobal.safetyToolkit.trip.TripPresenter;
import com.didiglobal.safetyToolkit.trip.serving.SFTripServingView;
import com.didiglobal.safetyToolkit.trip.serving.TripServingPresenter;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The safety toolkit's subscriber index, as the app's event bus takes it: each listed method must
 * be declared with its event type, or registering the subscriber fails.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusIndexProviderTest {

    @Test
    public void everyIndexedSubscriberMethodIsDeclaredWithItsEventType() {
        SubscriberInfoIndex index = new EventBusIndexProvider().getSubscriberIndex();

        assertEquals(3, index.getSubscriberInfo(SafeBubbleHomePresenter.class).getSubscriberMethods().length);
        assertEquals(2, index.getSubscriberInfo(SFHomePresenter2.class).getSubscriberMethods().length);
        // Each of these six subscribers must list exactly one method.
        for (Class<?> subscriber : new Class<?>[] {SFDetailDialog.class, SafeBubbleServingPresenter.class,
                SfCardPresenter.class, SFTripServingView.class, TripServingPresenter.class, TripPresenter.class}) {
            assertEquals(1, index.getSubscriberInfo(subscriber).getSubscriberMethods().length);
        }
        // A class with no entry gets null, not an empty array.
        assertNull(index.getSubscriberInfo(EventBusIndexProvider.class));
    }
}
