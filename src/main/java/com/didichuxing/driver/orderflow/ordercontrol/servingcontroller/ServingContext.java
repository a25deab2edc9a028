package com.didichuxing.driver.orderflow.ordercontrol.servingcontroller;

/**
 * The controller as its state manager sees it: what each new state is handed.
 */
public interface ServingContext extends ServingController {
}
