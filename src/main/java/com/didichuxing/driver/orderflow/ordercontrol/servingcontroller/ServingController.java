package com.didichuxing.driver.orderflow.ordercontrol.servingcontroller;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

/**
 * Runs the serving of an order: starts and ends it, and moves it from one state to the next.
 */
public interface ServingController {

    void startServing(Intent intent);

    void exitServing();

    void goNextState(Object nextState);

    FragmentActivity getActivity();

    /**
     * The states' name for the serving screen.
     */
    default FragmentActivity getContext() {
        return getActivity();
    }

    /**
     * The states' name for going on to the next state.
     */
    default void next(Object nextState) {
        goNextState(nextState);
    }
}
