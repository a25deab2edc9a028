/*
 * Declares an empty public class that has no fields or methods.
 */
package com.didiglobal.driver.core.stub;

public class CoreStub {
}
