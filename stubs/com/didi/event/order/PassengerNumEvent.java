/*
 * Stand-in for an event of the maker's shared order events (com.didi.event, not served): the
 * number of passengers that the driver set for an order.
 */
package com.didi.event.order;

public class PassengerNumEvent {
    private final int passengerNum;
    private final String oid;

    public PassengerNumEvent(int passengerNum, String oid) {
        this.passengerNum = passengerNum;
        this.oid = oid;
    }

    public int getPassengerNum() {
        return passengerNum;
    }

    public String getOid() {
        return oid;
    }
}
