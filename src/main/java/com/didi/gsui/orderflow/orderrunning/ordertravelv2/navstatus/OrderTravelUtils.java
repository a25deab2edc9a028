/*
 * Declares a final class with no members, so it holds no state.
 */
package com.didi.gsui.orderflow.orderrunning.ordertravelv2.navstatus;

public final class OrderTravelUtils {

}
