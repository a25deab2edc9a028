/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.didiglobal.driver.gsui.mytax.event;

public class MyTaxMsgEmptyHolder {
}
