package com.didichuxing.comp.telecom.core.voip;

/**
 * 通话 ID 提供者接口。
 */

public interface CallIdProvider {
    /**
     * The only abstract method that VoipCallListener implementers must provide.
     */
    String getCallId();
}
