/*
 * Holds the current order serving state as LiveData and remembers one earlier state, so a caller
 * can step back once.
 */
package com.didi.gsui.main.singlemap.orderserving

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 订单服务页的状态管理类，可恢复到上一个状态
 */
class OrderServingViewModel : ViewModel() {

    private val _state = MutableLiveData<OrderServingState>(OrderServingState.IdleState())
    val state: LiveData<OrderServingState> get() = _state

    private var previousState: OrderServingState? = null

    fun setState(targetState: OrderServingState, bundle: Bundle? = null) {
        previousState = _state.value
        // Always overwrites the bundle, so a state built with its own bundle loses it when
        // setState is called without one.
        targetState.bundle = bundle
        _state.value = targetState
    }

    fun restorePreviousState() {
        previousState?.let {
            _state.value = it
        } ?: run {
            _state.value = OrderServingState.IdleState()
        }
    }
}
