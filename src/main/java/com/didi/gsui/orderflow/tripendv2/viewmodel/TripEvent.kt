/*
 * Trip events as plain classes, so instances differ by identity; match them by type with "is".
 */
package com.didi.gsui.orderflow.tripendv2.viewmodel

sealed class TripEvent {

    open class EventStart : TripEvent()


    open class EventDone : TripEvent()

    open class EventSubmit : TripEvent()


    open class EventSkip : TripEvent()


    open class EventRetry : TripEvent()


    open class EventCancel : TripEvent()
}
