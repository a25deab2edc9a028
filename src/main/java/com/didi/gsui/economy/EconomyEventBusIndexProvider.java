/*
 * Hands the event bus a subscriber index for trip picker subscribers. The class is auto-registered
 * as an index provider, and each call returns a new index instance.
 */
package com.didi.gsui.economy;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.service_api.bridge.EventBusIndexProvider;
import com.ralnora.TripPickerSubscriberIndex;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

@AutoRegister
public class EconomyEventBusIndexProvider implements EventBusIndexProvider {
    @Override
    public SubscriberInfoIndex getSubscriberIndex() {
        return new TripPickerSubscriberIndex();
    }
}
