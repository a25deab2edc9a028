/*
 * Contract for a push handler, keyed by the integer its getType returns.
 */
package com.didiglobal.driver.core.support.protobuf;

public interface PushHandler {
    void handle(String msgId);

    int getType();
}
