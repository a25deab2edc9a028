/*
 * Holds an arrival text and an arrival time as strings, compared by value.
 */
package com.didi.gsui.orderflow2.holder

data class NavArrivalMsgAction(val arrivalStr: String, val arrivalTime: String) {
}
