/*
 * Holds the broadcast-order page's current state in LiveData, which starts at DefaultState, and
 * remembers the state it replaced.
 */
package com.didiglobal.biz.broadorder.vm

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.didichuxing.driver.sdk.log.DriverLogger

class BroadOrderViewModel : ViewModel() {
    private val stateLiveData = MutableLiveData<BroadOrderState>(BroadOrderState.DefaultState())
    private var previousState: BroadOrderState? = null

    fun getPreviousState(): BroadOrderState? {
        return previousState
    }

    fun getStateLiveData(): LiveData<BroadOrderState> {
        return stateLiveData
    }

    /**
     * The old value is read before it is overwritten, so getPreviousState returns the state just
     * left. The bundle is written onto targetState itself, so passing the same instance twice
     * leaves it with the later bundle.
     */
    fun updateState(targetState: BroadOrderState, bundle: Bundle?) {
        previousState = stateLiveData.value
        targetState.bundle = bundle
        stateLiveData.value = targetState
    }

    override fun onCleared() {
        super.onCleared()
        DriverLogger.getInstance().logFile("${javaClass.simpleName}_onCleared hashcode = ${hashCode()}")
    }

}
