/*
 * Represents the three outcomes the presenter posts to the view model, each carrying an optional
 * list of travel details.
 */
package com.didi.gsui.orderflow2.deliverydetail

import com.didichuxing.driver.orderflow.common.net.model.NTripInfoResponse

/**
 * Details default to null. In the presenter, only SuccessState is given the response's travel
 * list.
 */
sealed class TripDetailState(val details: List<NTripInfoResponse.TravelDetail?>?) {
    open class EmptyState(details: List<NTripInfoResponse.TravelDetail?>? = null) : TripDetailState(details)
    open class ErrorState(details: List<NTripInfoResponse.TravelDetail?>? = null) : TripDetailState(details)
    open class SuccessState(details: List<NTripInfoResponse.TravelDetail?>? = null) : TripDetailState(details)
}
