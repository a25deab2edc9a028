/*
 * Contract for a session that carries one arbitrary data object, can be opened and closed, and
 * reports its current CallState.
 */
package com.didichuxing.comp.telecom.core.session;

import com.didichuxing.comp.telecom.core.CallState;

/**
 * 会话实体。
 */
public interface CallSession {

    Object getData();

    void setData(Object obj);

    void open();

    void close();

    /**
     * 获取会话的执行状态
     *
     * @return 执行状态
     */
    CallState getState();

}
