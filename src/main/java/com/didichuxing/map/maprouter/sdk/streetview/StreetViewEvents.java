/*
 * Event types for EventBus; only EventData has fields, the arrived flag and distance that
 * StreetViewEngine posts on each driver update.
 */
package com.didichuxing.map.maprouter.sdk.streetview;

public class StreetViewEvents {

    public static class StreetViewEventRoute{

    }

    public static class StreetViewEventOrder{

    }

    public static class StreetViewEventArrival{

    }

    public static class EventData{
        public int distance;
        public boolean arrived;

        public EventData(){

        }

        public EventData(int distance,boolean arrived){
            this.distance = distance;
            this.arrived = arrived;
        }
    }

}
