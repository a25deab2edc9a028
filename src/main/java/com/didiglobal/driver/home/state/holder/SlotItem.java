/*
 * Declares a class with no fields, constructors or methods.
 */
package com.didiglobal.driver.home.state.holder;

public class SlotItem {
}
