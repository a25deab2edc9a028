/*
 * Empty class with no members, so an instance carries nothing but its type.
 */
package com.didiglobal.driver.base.holder;

public class SimpleMarker {
}
