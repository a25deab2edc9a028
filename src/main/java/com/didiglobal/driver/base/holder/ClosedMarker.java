/*
 * Final empty class with no members, so an instance carries only its type.
 */
package com.didiglobal.driver.base.holder;

public final class ClosedMarker {
}
