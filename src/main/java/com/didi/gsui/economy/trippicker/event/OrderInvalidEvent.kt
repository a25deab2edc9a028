/*
 * Event object carrying the reason string when TripPickerManager drops the current order.
 */
package com.didi.gsui.economy.trippicker.event

class OrderInvalidEvent(val orderInvalidReason: String)
