/*
 * Keeps the BinaryMessenger handed to attachMessenger and registers this host with ServiceRegistry
 * each time a messenger is attached.
 */
package com.didiglobal.driver.driver_uni_business.feature.tripend.host;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BinaryMessenger;

public class TripEndHost {

    private BinaryMessenger messenger;

    public void attachMessenger(BinaryMessenger messenger) {

        this.messenger = messenger;
        ServiceRegistry.register(this);
    }

}
