/*
 * Maps integer state types to OrderState classes and holds the single current state for one
 * serving controller. changeState creates a fresh instance of the registered class by reflection,
 * exits the previous state and enters the new one with its args. It then announces the change
 * through a local broadcast and through ServingBroadcastHub, using the state type as the event
 * name. A type must be registered before changeState can switch to it.
 */
package com.didichuxing.driver.orderflow.ordercontrol.listener;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.orderflow.ordercontrol.servingcontroller.ServingContext;
import com.didichuxing.driver.orderflow.ordercontrol.state.OrderState;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;

import java.util.concurrent.ConcurrentHashMap;

public class StateManager {

    /**
     * Registering the same type again replaces the earlier class.
     */
    private final ConcurrentHashMap<Integer, Class<? extends OrderState>> stateClasses = new ConcurrentHashMap<>();

    private OrderState currentState;//当前状态

    private ServingContext servingController;

    public StateManager(ServingContext servingController) {
        this.servingController = servingController;
    }

    public void registerState(int stateType, Class<? extends OrderState> stateClass) {
        stateClasses.put(stateType, stateClass);
    }


    /**
     * Returns null when the type is unregistered or reflection fails, and currentState is
     * unchanged in both cases. Each call builds a new instance, even when the type equals the
     * current one.
     */
    public OrderState changeState(int stateType, Bundle args, Bundle statusArgs) {
        OrderState orderState = null;
        final Class<? extends OrderState> klass = stateClasses.get(stateType);
        if(klass == null) return null;
        try {
            // Needs an accessible no-argument constructor. It runs before the old state exits, so
            // a failure here leaves the old state active.
            orderState = klass.newInstance();
            if (currentState != null) {
                currentState.exit2();
                DriverLogger.getInstance().logFile2("mapopt-mCurrentState status is " + currentState.getStateType() + ", will go to status = " + stateType);
            } else {
                DriverLogger.getInstance().logFile2("mapopt-will go to status = " + stateType);
            }
            DriverLogger.getInstance().logFile2("mapopt-StateManager-发送ACTION_ORDER_STATUS_CHANGED广播");
            // The controller is attached before enter so the new state can use it while entering.
            currentState = orderState;
            currentState.setServingController(servingController);
            currentState.enter(args);
            Intent broadcast = new Intent("action_order_status_changed");

            broadcast.putExtra("parameter_status_changed_bundle", statusArgs);

            LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(broadcast);

            // The event name is the state type in decimal, for example 3 becomes "3". Listeners
            // receive statusArgs, not args.
            ServingBroadcastHub.dispatch(stateType+"", statusArgs);
            return orderState;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return orderState;

    }

    public OrderState getCurrentState() {
        return currentState;
    }

}
