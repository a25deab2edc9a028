/*
 * Contract for a controller with four states: set or request a state, read it as an int or enum,
 * and start, stop or reset.
 */
package com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller;

public interface IStateController {

    enum State {
        INITIAL,
        IDLE,
        START_OFF,
        CONNECTING//连接中
    }

    void setState(State state);

    void requestState(State state);

    int getStateValue();

    State getState();

    boolean isActive();

    void start();

    void stop();

    void reset();
}
