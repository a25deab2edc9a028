/*
 * Registers four classes with EventBus so their handlers are found from this table rather than by
 * reflection. OrderShowFragmentV2 receives EtaEdaInfoEvent through onEtaEdaInfoPost, and the three
 * presenter classes receive Placeholder. Entries are built in the static block, stored by register
 * and returned from getSubscriberInfo, each keyed by its subscriber class.
 */
package com.ralnora;

import com.didiglobal.biz.broadorder.base.marker.EtaEdaInfoEvent;
import com.didiglobal.biz.broadorder.base.marker.Placeholder;
import com.didiglobal.biz.broadorder.orderShowV2.OrderShowFragmentV2;
import com.didiglobal.biz.broadorder.orderShowV2.OrderShowPresenterV2;
import com.didiglobal.biz.broadorder.view.order.orderViewV2.OrderShowPresenter;
import com.didiglobal.biz.broadorder.view.order.orderViewV3.OrderShowPresenterV3;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * EventBus uses this index to find subscriber methods without scanning classes by reflection.
 * Three presenter classes each handle the broad order Placeholder through handleIntent, so one
 * post of it reaches every registered instance of all three.
 */
public class OrderSubscriberIndex implements SubscriberInfoIndex {
    /**
     * The Placeholder used here is the one from the broadorder.base.marker package; a class with
     * the same simple name in another package is a different event type and is not delivered to
     * these handlers.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<>();

    static {

        // com.didiglobal.biz.broadorder.orderShowV2.OrderShowFragmentV2
        register(new SimpleSubscriberInfo(OrderShowFragmentV2.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEtaEdaInfoPost", EtaEdaInfoEvent.class),
        }));

        // com.didiglobal.biz.broadorder.view.order.orderViewV3.OrderShowPresenterV3
        register(new SimpleSubscriberInfo(OrderShowPresenterV3.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleIntent", Placeholder.class),
        }));

        // com.didiglobal.biz.broadorder.view.order.orderViewV2.OrderShowPresenter
        register(new SimpleSubscriberInfo(OrderShowPresenter.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleIntent", Placeholder.class),
        }));

        // com.didiglobal.biz.broadorder.orderShowV2.OrderShowPresenterV2
        register(new SimpleSubscriberInfo(OrderShowPresenterV2.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleIntent", Placeholder.class),
        }));

    }

    private static void register(SubscriberInfo info) {
        // The map keeps one info per class, so a later entry for the same class replaces the
        // earlier one.
        subscriberInfoMap.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Lookup is by exact class; unlisted classes get null, and EventBus looks for their
        // methods elsewhere, such as by reflection.
        SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
