/*
 * Declares a class with no fields, constructors or methods.
 */
package com.didiglobal.driver.home.state;

public class MenuState {
}
