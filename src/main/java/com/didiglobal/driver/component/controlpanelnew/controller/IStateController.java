/*
 * Contract for a component that moves through the State values: start, stop and reset hooks, reads
 * and writes of the current state, a setter for the last state, a numeric state code and a
 * connection check.
 */
package com.didiglobal.driver.component.controlpanelnew.controller;

/**
 * 状态控制接口
 */
public interface IStateController {

    /**
     * 状态
     */
    enum State {
        /**
         * 初始状态
         */
        INITIAL,
        /**
         * 待机状态
         */
        IDLE,

        START_OFF,

        /**
         * 连接中
         */
        CONNECTING
    }

    int getStateCode();

    void setLastState(State state);

    State getState();

    void setState(State state);

    /**
     * 是否处于连接状态
     *
     * @return true 已连接
     */
    boolean isConnected();

    void start();

    void stop();

    void reset();
}
