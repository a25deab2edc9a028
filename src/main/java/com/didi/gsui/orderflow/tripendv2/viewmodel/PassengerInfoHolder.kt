/*
 * Holds a LiveData set of passengers. Adding and removing change that set and then call refresh on
 * the LiveData.
 */
package com.didi.gsui.orderflow.tripendv2.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.didi.gsui.orderflow.tripendv2.entity.PassengerInfo2
import com.didi.gsui.orderflow.tripendv2.utils.refresh

class PassengerInfoHolder {

    private val passengerInfos = MutableLiveData<HashSet<PassengerInfo2>>()

    fun getPassengerInfos(): LiveData<HashSet<PassengerInfo2>> = passengerInfos

    fun getPassengerList() = passengerInfos.value?.toList()

    fun addPassenger(passengerInfo: PassengerInfo2) {
        // Creates the set when it is null. A passenger that equals one already in the set is not
        // added twice.
        passengerInfos.value = (passengerInfos.value ?: hashSetOf()).apply {
            add(passengerInfo)
        }

        passengerInfos.refresh()
    }


    fun removePassenger(passengerInfo: PassengerInfo2) {
        passengerInfos.value?.remove(passengerInfo)
        passengerInfos.refresh()
    }


}
