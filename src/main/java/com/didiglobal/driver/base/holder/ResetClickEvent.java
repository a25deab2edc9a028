package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus when the side tools' reset button is pressed.
 */
public class ResetClickEvent {
}
