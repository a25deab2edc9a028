/*
 * Two status queries, implemented elsewhere and read through StatusManager.
 */
package com.didiglobal.service_api.bubble;

public interface StatusService {
    boolean isOnline();

    boolean isReady();
}
