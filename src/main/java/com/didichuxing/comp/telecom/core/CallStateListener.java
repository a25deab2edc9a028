/*
 * Callback contract that receives the same CallSession object when a session starts and again when
 * it ends.
 */
package com.didichuxing.comp.telecom.core;

import com.didichuxing.comp.telecom.core.session.CallSession;

/**
 * 会话状态监听。
 */
public interface CallStateListener {

    void onSessionStarted(CallSession session);

    void onSessionEnded(CallSession session);

}
