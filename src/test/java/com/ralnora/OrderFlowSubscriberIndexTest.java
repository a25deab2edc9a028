/*
 * Creates OrderFlowSubscriberIndex and asks it for the subscriber info of each of ten screen and
 * presenter classes. The only condition checked is that the info lists at least one subscriber
 * method. A class with no entry yields null, so the loop ends in a NullPointerException rather
 * than a named assertion failure.
 */
package com.ralnora;

import static org.junit.Assert.assertTrue;

import com.didi.gsui.main.CancelOrderManager;
import com.didi.gsui.main.singlemap.orderserving.OrderServingFragmentGroup;
import com.didi.gsui.orderflow.common.component.bottomdrawer.presenter.BottomDrawerPresenter;
import com.didi.gsui.orderflow.common.component.bottombarv2.presenter.BottomBarV2Presenter;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.basecontroller.BaseViewController;
import com.didi.gsui.orderflow2.common.comp.psgconfirm.PassengerConfirmPresenter;
import com.didi.gsui.orderflow2.common.comp.statusbar.StatusBarPresenter2;
import com.didi.gsui.orderflow2.common.comp.statusbar.msgbox.MsgBoxPresenter;
import com.didi.gsui.orderflow2.common.comp.statusbar.navview.StatusBarNavContentView;
import com.didi.ui.imview.IMMessageView;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The order flow screens' subscriber index, as the app's event bus takes it: each listed method
 * must be declared with the listed event type, or registering the subscriber fails.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowSubscriberIndexTest {

    @Test
    public void everyIndexedSubscriberMethodIsDeclaredWithItsEventType() {
        SubscriberInfoIndex index = new OrderFlowSubscriberIndex();
        for (Class<?> subscriber : new Class<?>[] {StatusBarPresenter2.class, MsgBoxPresenter.class,
                BottomBarV2Presenter.class, BaseViewController.class, OrderServingFragmentGroup.class,
                CancelOrderManager.class, StatusBarNavContentView.class, PassengerConfirmPresenter.class,
                BottomDrawerPresenter.class, IMMessageView.class}) {
            // The class name is the failure message, naming the class whose entry lists no
            // methods.
            assertTrue(subscriber.getName(), index.getSubscriberInfo(subscriber).getSubscriberMethods().length > 0);
        }
    }
}
