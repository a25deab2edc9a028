/*
 * Declares a final class with no fields, constructors or methods.
 */
package com.didiglobal.driver.home.state;

public final class RouteState {
}
