/*
 * Stand-in for an event of the maker's shared order events (com.didi.event, not served): the
 * number of passengers that the driver set for an order.
 */
package com.didi.event.order

class PassengerNumEvent(val passengerNum: Int, val oid: String?)
