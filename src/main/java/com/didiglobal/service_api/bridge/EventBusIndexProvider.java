/*
 * Supplies one greenrobot EventBus SubscriberInfoIndex.
 */
package com.didiglobal.service_api.bridge;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

public interface EventBusIndexProvider {

    SubscriberInfoIndex getSubscriberIndex();
}
