/*
 * Sealed outcomes of a load: one that is in progress, one that failed with an error number, and
 * one that errored with only a message.
 */
package com.didiglobal.driver.main.wallet.futureopportunity.b

sealed class LoadState {

    open class Loading2 : LoadState()

    data class LoadFail(val errno:Int, val errMsg: String?): LoadState()

    data class LoadError(val errMsg: String?): LoadState()
}
