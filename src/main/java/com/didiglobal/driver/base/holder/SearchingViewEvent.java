package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus to have the control panel show the state that the car status gives
 * (searching for trips when online, idle otherwise).
 */
public class SearchingViewEvent {
}
