/*
 * Defines a single on/off query that an implementation answers.
 */
package com.didiglobal.driver.order.filter;

public interface  FilterSwitch {

    boolean isEnabled();
}
