package com.didiglobal.driver.core.sdk.im;

/**
 * Carries the id of an IM session
 *
 */

public class SessionEvent {
    public long sessionId;

    public SessionEvent(long id){
        sessionId = id;
    }
}
