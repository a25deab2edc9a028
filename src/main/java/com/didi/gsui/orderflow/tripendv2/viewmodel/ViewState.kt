package com.didi.gsui.orderflow.tripendv2.viewmodel

/**
 * Idle, Loading, Loading2, Empty and MessageState are plain classes, so instances are never equal; match
 * them by type.
 */
sealed class ViewState {

    open class Idle : ViewState()


    open class Loading : ViewState()


    open class Loading2 : ViewState()


    open class Empty : ViewState()


    data class ErrorState(val msg: String?) : ViewState()

    data class Finished(val msg: String = "") : ViewState()

    data class Failed(val errno: Int, val errmsg: String?) : ViewState()


    data class FailedAndRetry(val errmsg: String?) : ViewState()


    open class MessageState(val msg: String = "") : ViewState()

}
