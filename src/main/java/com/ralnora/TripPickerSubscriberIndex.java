/*
 * Lists for EventBus the handler methods of five classes so their instances register without a
 * reflective method scan. Entries are built once in the static block, stored by register in a map
 * keyed by subscriber class, and handed back by getSubscriberInfo. Most entries belong to
 * TripPickerPresenter: its thirteen entries use thirteen different event types, two of them nested
 * in EconomyOrderReceiver and EconomyOrderReceiverV2. The other four classes each list one method.
 */
package com.ralnora;

import com.didi.gsui.economy.trippicker.event.PlaceholderModel;
import com.didi.gsui.economy.trippicker.event.CountHolder;
import com.didi.gsui.economy.trippicker.event.FilterState;
import com.didi.gsui.economy.trippicker.event.SortDataHolder;
import com.didi.gsui.economy.trippicker.event.StriveResultHolder;
import com.didi.gsui.economy.trippicker.presenter.TripPickerPresenter;
import com.didi.gsui.economy.trippicker.push.EconomyOrderReceiver;
import com.didi.gsui.economy.trippicker.push.EconomyOrderReceiverV2;
import com.didi.gsui.economy.trippicker.view.BargainDialog;
import com.didi.gsui.economy.trippicker.view.BargainInputDialog;
import com.didi.gsui.economy.trippicker.view.BargainPopup;
import com.didi.gsui.economy.trippicker.view.StriveBargainView;
import com.didiglobal.service_api.toggle.flag.BoolValue;
import com.didiglobal.service_api.toggle.flag.CloseBargainItemEvent;
import com.didiglobal.service_api.toggle.flag.CloseTipsEvent;
import com.didiglobal.service_api.toggle.flag.CounterValue;
import com.didiglobal.service_api.toggle.flag.EnabledFlag;
import com.didiglobal.service_api.toggle.flag.IntValue;
import com.didiglobal.service_api.toggle.flag.RetryLoadEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * TripPickerPresenter lists two queryGrabResult methods, one for FilterState and one for
 * CounterValue. They are separate overloads, and posting either type calls only the matching one.
 * Four view classes share handleClose2BargainDialogAction for PlaceholderModel, so one
 * post of that event reaches every registered instance of all four.
 */
public class TripPickerSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Filled only from the static block during class initialization, then only read; the JVM
     * completes initialization before other threads can use the class, so lookups need no locking.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<>();

    static {

        // com.didi.gsui.economy.trippicker.view.StriveBargainView
        register(new SimpleSubscriberInfo(StriveBargainView.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleClose2BargainDialogAction", PlaceholderModel.class),
        }));

        // com.didi.gsui.economy.trippicker.presenter.TripPickerPresenter
        register(new SimpleSubscriberInfo(TripPickerPresenter.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("update", BoolValue.class),
            new SubscriberMethodInfo("retryClickAction", EnabledFlag.class),
            new SubscriberMethodInfo("retryLoadClickAction", RetryLoadEvent.class),
            new SubscriberMethodInfo("sortClickAction", SortDataHolder.class),
            new SubscriberMethodInfo("closeTipsClickAction", CloseTipsEvent.class),
            new SubscriberMethodInfo("closeBargainItemAction", CloseBargainItemEvent.class),
            new SubscriberMethodInfo("economyPush", EconomyOrderReceiver.EconomyOrderEvent.class),
            new SubscriberMethodInfo("economyPushV2", EconomyOrderReceiverV2.EconomyOrderV2Event.class),
            new SubscriberMethodInfo("queryGrabResult", FilterState.class),
            new SubscriberMethodInfo("queryGrabResult", CounterValue.class),
            new SubscriberMethodInfo("showGuideAnime", CountHolder.class),
            new SubscriberMethodInfo("switchOnOff", IntValue.class),
            new SubscriberMethodInfo("striveResultAction", StriveResultHolder.class),
        }));

        // com.didi.gsui.economy.trippicker.view.BargainPopup
        register(new SimpleSubscriberInfo(BargainPopup.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleClose2BargainDialogAction", PlaceholderModel.class),
        }));

        // com.didi.gsui.economy.trippicker.view.BargainDialog
        register(new SimpleSubscriberInfo(BargainDialog.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleClose2BargainDialogAction", PlaceholderModel.class),
        }));

        // com.didi.gsui.economy.trippicker.view.BargainInputDialog
        register(new SimpleSubscriberInfo(BargainInputDialog.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleClose2BargainDialogAction", PlaceholderModel.class),
        }));

    }

    private static void register(SubscriberInfo info) {
        // Entries are keyed by subscriber class, so the four view classes that share one method
        // name each keep their own entry; registering a class a second time would replace its
        // earlier entry.
        subscriberInfoMap.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this when an instance of a class registers. A listed method that is missing,
     * or that takes a different parameter type, makes that registration throw an
     * EventBusException, so this table must change along with any rename.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Lookup is by exact class; unlisted classes get null, and EventBus searches for their
        // methods another way.
        SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
