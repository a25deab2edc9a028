/*
 * Gives EventBus a prebuilt table of subscriber methods so it need not scan classes by reflection;
 * the static block registers only DriverInfoPresenter, whose refreshUnreadData receives posted
 * CoreStub events.
 */
package com.ralnora;

import com.didiglobal.driver.comp.driverinfo.DriverInfoPresenter;
import com.didiglobal.driver.core.stub.CoreStub;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class DriverSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Filled only during class initialization and only read afterwards; a second registration of
     * the same class would replace the earlier entry.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<>();

    static {

        // com.didiglobal.driver.comp.driverinfo.DriverInfoPresenter
        register(new SimpleSubscriberInfo(DriverInfoPresenter.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshUnreadData", CoreStub.class),
        }));

    }

    private static void register(SubscriberInfo info) {
        subscriberInfoMap.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Unlisted classes get null, which lets EventBus look for their methods another way, such
        // as another index or reflection.
        SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
