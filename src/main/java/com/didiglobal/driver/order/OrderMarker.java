package com.didiglobal.driver.order;

/**
 * Has no members; implementing it adds no behavior to a class.
 */
public interface OrderMarker {
}
