/*
 * Value handed to InertiaCallback.onStateChanged, pairing the current SctxStateEnum with an
 * exception flag; only this package can set either, and the flag shows outside only through
 * toString.
 */
package com.didi.map.sdk.nav.inertia;

public class SctxStateInfo {

    /**
     * 当前惯性导航状态
     */
    private SctxStateEnum state;


    /**
     * 是否处于异常状态
     */
    private boolean exceptionState = false;


    public SctxStateEnum getState() {
        return state;
    }

    void setState(SctxStateEnum state) {
        this.state = state;
    }

    void setExceptionState(boolean exceptionState) {
        this.exceptionState = exceptionState;
    }

    @Override
    public String toString() {
        return "SctxStateInfo{"
                + "state=" + state
                + ", isExceptionState=" + exceptionState
                + '}';
    }
}
