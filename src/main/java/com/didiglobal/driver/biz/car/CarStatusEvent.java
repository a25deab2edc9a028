/*
 * Event object carrying a status label, posted on the EventBus.
 */
package com.didiglobal.driver.biz.car;

public class CarStatusEvent {

    public String status = "";
}
