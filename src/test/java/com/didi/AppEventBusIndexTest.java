package com.didi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.didi.gsui.main.CancelOrderManager;
import com.didi.gsui.main.singlemap.orderserving.OrderServingFragmentGroup;
import com.didi.gsui.orderflow.common.component.bottombarv2.presenter.BottomBarV2Presenter;
import com.didi.gsui.orderflow.common.component.bottomdrawer.presenter.BottomDrawerPresenter;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.basecontroller.BaseViewController;
import com.didi.gsui.orderflow2.common.comp.psgconfirm.PassengerConfirmPresenter;
import com.didi.gsui.orderflow2.common.comp.statusbar.StatusBarPresenter2;
import com.didi.gsui.orderflow2.common.comp.statusbar.msgbox.MsgBoxPresenter;
import com.didi.gsui.orderflow2.common.comp.statusbar.navview.StatusBarNavContentView;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.basecontroller.NormalViewController;
import com.didi.ui.imview.IMMessageView;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The order flow's subscriber index, as the app's event bus takes it: each listed method must be
 * declared with its event type, or registering the subscriber fails; the travel controllers'
 * entry is their base class's.
 */
@RunWith(RobolectricTestRunner.class)
public class AppEventBusIndexTest {

    @Test
    public void everyIndexedSubscriberMethodIsDeclaredWithItsEventType() {
        SubscriberInfoIndex index = new AppEventBusIndex().getSubscriberIndex();

        assertEquals(7, index.getSubscriberInfo(StatusBarPresenter2.class).getSubscriberMethods().length);
        assertEquals(2, index.getSubscriberInfo(IMMessageView.class).getSubscriberMethods().length);
        for (Class<?> subscriber : new Class<?>[] {MsgBoxPresenter.class, BottomBarV2Presenter.class,
                BaseViewController.class, OrderServingFragmentGroup.class, CancelOrderManager.class,
                StatusBarNavContentView.class, PassengerConfirmPresenter.class, BottomDrawerPresenter.class}) {
            assertEquals(1, index.getSubscriberInfo(subscriber).getSubscriberMethods().length);
        }
        assertNull(index.getSubscriberInfo(NormalViewController.class));
    }
}
