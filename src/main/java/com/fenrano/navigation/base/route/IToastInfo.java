package com.fenrano.navigation.base.route;

/**
 * A short message that a route carries for the driver.
 */
public interface IToastInfo {
    int getType();

    String getContent();
}
