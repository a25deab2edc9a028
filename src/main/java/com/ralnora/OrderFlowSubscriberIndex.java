/*
 * Tells EventBus which methods of ten order-flow classes receive which posted event types, so
 * registering those objects needs no reflective method scan. The static block builds one
 * SimpleSubscriberInfo per class, and register stores it in a static map keyed by that class;
 * getSubscriberInfo hands the entry back when EventBus registers an instance. Each entry gives
 * only a method name and one event type, so every method uses EventBus defaults: delivery on the
 * posting thread, priority 0, not sticky. Routing follows the event type, so one class may list
 * several methods, as StatusBarPresenter2 does with seven.
 */
package com.ralnora;

import com.didi.gsui.helper.ChatMessenger;
import com.didi.gsui.main.CancelOrderManager;
import com.didi.gsui.main.singlemap.orderserving.OrderServingFragmentGroup;
import com.didi.gsui.orderflow.common.component.bottomdrawer.presenter.BottomDrawerPresenter;
import com.didi.gsui.orderflow.common.component.bottombarv2.presenter.BottomBarV2Presenter;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.basecontroller.BaseViewController;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.navstatus.NavStatusChangeEvent;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.navstatus.OrderTravelUtils;
import com.didi.gsui.orderflow2.common.comp.psgconfirm.PassengerConfirmPresenter;
import com.didi.gsui.orderflow2.common.comp.statusbar.StatusBarPresenter2;
import com.didi.gsui.orderflow2.common.comp.statusbar.msgbox.MsgBoxPresenter;
import com.didi.gsui.orderflow2.common.comp.statusbar.navview.NavViewHelper;
import com.didi.gsui.orderflow2.common.comp.statusbar.navview.StatusBarNavContentView;
import com.didi.gsui.orderflow2.holder.ConfirmBox;
import com.didi.gsui.orderflow2.holder.FlagBox;
import com.didi.gsui.orderflow2.holder.LabelPair;
import com.didi.gsui.orderflow2.holder.MsgBoxHolder;
import com.didi.gsui.orderflow2.holder.NavArrivalMsgAction;
import com.didi.gsui.orderflow2.holder.StateHolder;
import com.didi.gsui.orderflow2.holder.SwitchBox;
import com.didi.gsui.orderflow2.holder.ToggleBox;
import com.didi.event.order.PassengerNumEvent;
import com.didi.ui.imview.IMMessageView;
import com.didichuxing.driver.bargain.UpdateBargainWaitBarAction;
import com.didichuxing.driver.model.CancelOrderModel;
import com.didiglobal.driver.core.sdk.im.SessionEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Each listed name must match a method on that class taking exactly the listed event type; if a
 * method is renamed or its parameter changes and this table does not, EventBus throws an
 * EventBusException when an instance registers. The true flag makes EventBus also consult the
 * superclass's entry. With EventBus's default event inheritance, posting a subclass of a listed
 * event type also reaches the method. OrderServingFragmentGroup listens for
 * CancelTripFromPushAction nested in CancelOrderManager, while CancelOrderManager itself listens
 * for CancelOrderModel, so different posts reach the two classes.
 */
public class OrderFlowSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keys are subscriber classes, not event types. The map is written only from the static block
     * during class initialization, which the JVM finishes before other threads can use the class,
     * so later reads need no locking.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<>();

    static {

        // com.didi.gsui.orderflow2.common.comp.statusbar.StatusBarPresenter2
        register(new SimpleSubscriberInfo(StatusBarPresenter2.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("listenDrawerState", ToggleBox.class),
            new SubscriberMethodInfo("listenMsgVisible", SwitchBox.class),
            new SubscriberMethodInfo("listenHandleVisible", ConfirmBox.class),
            new SubscriberMethodInfo("updateEdaEtaMsg", LabelPair.class),
            new SubscriberMethodInfo("updateBargainWaitBar", UpdateBargainWaitBarAction.class),
            new SubscriberMethodInfo("switchInnerNavView", NavStatusChangeEvent.class),
            new SubscriberMethodInfo("updateNavMsg", NavArrivalMsgAction.class),
        }));

        // com.didi.gsui.orderflow2.common.comp.statusbar.msgbox.MsgBoxPresenter
        register(new SimpleSubscriberInfo(MsgBoxPresenter.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("msgFromHttp", MsgBoxHolder.class),
        }));

        // com.didi.gsui.orderflow.common.component.bottombarv2.presenter.BottomBarV2Presenter
        register(new SimpleSubscriberInfo(BottomBarV2Presenter.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("EnableView", FlagBox.class),
        }));

        // com.didi.gsui.orderflow.orderrunning.ordertravelv2.basecontroller.BaseViewController
        register(new SimpleSubscriberInfo(BaseViewController.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("exitInnerNav", OrderTravelUtils.class),
        }));

        // com.didi.gsui.main.singlemap.orderserving.OrderServingFragmentGroup
        register(new SimpleSubscriberInfo(OrderServingFragmentGroup.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCancelTripFromPush", CancelOrderManager.CancelTripFromPushAction.class),
        }));

        // com.didi.gsui.main.CancelOrderManager
        register(new SimpleSubscriberInfo(CancelOrderManager.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCancelOrder", CancelOrderModel.class),
        }));

        // com.didi.gsui.orderflow2.common.comp.statusbar.navview.StatusBarNavContentView
        register(new SimpleSubscriberInfo(StatusBarNavContentView.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("allowHandleGuideTipsShow", NavViewHelper.class),
        }));

        // com.didi.gsui.orderflow2.common.comp.psgconfirm.PassengerConfirmPresenter
        register(new SimpleSubscriberInfo(PassengerConfirmPresenter.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onChangePsgNum", PassengerNumEvent.class),
        }));

        // com.didi.gsui.orderflow.common.component.bottomdrawer.presenter.BottomDrawerPresenter
        register(new SimpleSubscriberInfo(BottomDrawerPresenter.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("pullDrawer", StateHolder.class),
        }));

        // com.didi.ui.imview.IMMessageView
        register(new SimpleSubscriberInfo(IMMessageView.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNewIMMessage", SessionEvent.class),
            new SubscriberMethodInfo("onRefreshIMMessageUnreadCount", ChatMessenger.UnreadCountEvent.class),
        }));

    }

    private static void register(SubscriberInfo info) {
        // Keyed by getSubscriberClass, so a second info for the same class would replace the first
        // rather than merge their methods.
        subscriberInfoMap.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Lookup is by exact class: unlisted classes, subclasses of listed ones included, get
        // null, and EventBus then searches them another way, such as another index or reflection.
        SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
