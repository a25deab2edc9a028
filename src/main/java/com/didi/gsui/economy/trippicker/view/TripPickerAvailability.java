package com.didi.gsui.economy.trippicker.view;

import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didiglobal.service_api.proxy.AvailabilityService;

/**
 * Whether the trip picker's filter may be offered on this device, beside the server's switch:
 * while the filter's toggle is on.
 */
public class TripPickerAvailability implements AvailabilityService {

    static final String TOGGLE = "global_driver_trip_picker_filter";

    @Override
    public boolean isAvailable() {
        return ApolloSdk.getToggle(TOGGLE, false).isEnabled();
    }
}
