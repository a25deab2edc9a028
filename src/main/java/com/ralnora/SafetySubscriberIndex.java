/*
 * Supplies EventBus with the subscriber methods of eight classes so registering them skips the
 * reflective scan. The static block creates one SimpleSubscriberInfo per class, register files it
 * in a static map under that class, and getSubscriberInfo reads it back. Delivery follows the
 * event type alone: a DetailHolder post reaches onDataChange on every registered SfCardPresenter,
 * SFHomePresenter2 and TripPresenter, and an SFDetailBean post reaches both bubble presenters.
 */
package com.ralnora;

import com.didiglobal.driver.comp.safetoolkit.SFDetailDialog;
import com.didiglobal.driver.comp.safetoolkit.bubble.home.SafeBubbleHomePresenter;
import com.didiglobal.driver.comp.safetoolkit.bubble.serving.SafeBubbleServingPresenter;
import com.didiglobal.driver.comp.safetoolkit.holder.DetailHolder;
import com.didiglobal.driver.comp.safetoolkit.holder.FlagHolder;
import com.didiglobal.driver.comp.safetoolkit.holder.MonitorModelHolder;
import com.didiglobal.driver.comp.safetoolkit.holder.ViewState;
import com.didiglobal.driver.comp.safetoolkit.model.SFDetailBean;
import com.didiglobal.driver.comp.safetoolkit.support.Placeholder;
import com.didiglobal.driver.comp.safetoolkit.support.Marker;
import com.didiglobal.driver.comp.safetoolkit.support.TextHolder;
import com.didiglobal.safetyToolkit.bubble.home.SFHomePresenter2;
import com.didiglobal.safetyToolkit.sfcard.SfCardPresenter;
import com.didiglobal.safetyToolkit.trip.TripPresenter;
import com.didiglobal.safetyToolkit.trip.serving.SFTripServingView;
import com.didiglobal.safetyToolkit.trip.serving.TripServingPresenter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * SafeBubbleHomePresenter lists three onDataChange entries, for SFDetailBean, TextHolder and
 * Marker. These are overloads told apart by parameter type, so each post calls only the overload
 * for its own type, and each must exist exactly as declared or registration throws an
 * EventBusException. SFDetailDialog receives the support package's Placeholder through
 * closeDialog; a same-named class from another package is a different event type.
 */
public class SafetySubscriberIndex implements SubscriberInfoIndex {
    /**
     * Written only while the class initializes and read-only afterwards; the JVM finishes class
     * initialization before other threads use the class, so concurrent lookups need no locking.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<>();

    static {

        // com.didiglobal.driver.comp.safetoolkit.SFDetailDialog
        register(new SimpleSubscriberInfo(SFDetailDialog.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("closeDialog", Placeholder.class),
        }));

        // com.didiglobal.driver.comp.safetoolkit.bubble.home.SafeBubbleHomePresenter
        register(new SimpleSubscriberInfo(SafeBubbleHomePresenter.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDataChange", SFDetailBean.class),
            new SubscriberMethodInfo("onDataChange", TextHolder.class),
            new SubscriberMethodInfo("onDataChange", Marker.class),
        }));

        // com.didiglobal.driver.comp.safetoolkit.bubble.serving.SafeBubbleServingPresenter
        register(new SimpleSubscriberInfo(SafeBubbleServingPresenter.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDataChange", SFDetailBean.class),
        }));

        // com.didiglobal.safetyToolkit.sfcard.SfCardPresenter
        register(new SimpleSubscriberInfo(SfCardPresenter.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDataChange", DetailHolder.class),
        }));

        // com.didiglobal.safetyToolkit.trip.serving.SFTripServingView
        register(new SimpleSubscriberInfo(SFTripServingView.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRecordingStatusChanged", FlagHolder.class),
        }));

        // com.didiglobal.safetyToolkit.trip.serving.TripServingPresenter
        register(new SimpleSubscriberInfo(TripServingPresenter.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMonitorStatusChanged", MonitorModelHolder.class),
        }));

        // com.didiglobal.safetyToolkit.bubble.home.SFHomePresenter2
        register(new SimpleSubscriberInfo(SFHomePresenter2.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onXcardLayoutParamsChanged", ViewState.class),
            new SubscriberMethodInfo("onDataChange", DetailHolder.class),
        }));

        // com.didiglobal.safetyToolkit.trip.TripPresenter
        register(new SimpleSubscriberInfo(TripPresenter.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDataChange", DetailHolder.class),
        }));

    }

    private static void register(SubscriberInfo info) {
        // If the same class were registered twice, only the later info would be kept.
        subscriberInfoMap.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Lookup is by exact class: subclasses and unlisted classes get null, and EventBus finds
        // their methods elsewhere.
        SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
