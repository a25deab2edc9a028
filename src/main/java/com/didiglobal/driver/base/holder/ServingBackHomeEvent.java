package com.didiglobal.driver.base.holder;

/**
 * Posted on the event bus when the driver goes back to the home page from a serving order whose
 * Flutter page is to be resumed.
 */
public class ServingBackHomeEvent {
}
