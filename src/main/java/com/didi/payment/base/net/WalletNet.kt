/*
 * Runs suspend blocks on the IO dispatcher and turns their exceptions into an onFailure callback
 * plus a null result, so callers receive nullable values instead of throws. The Deferred
 * extensions then read results either by suspending or by posting callbacks on the Main
 * dispatcher.
 */
package com.didi.payment.base.net

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object WalletNet {

    fun <T> async(
            scope: CoroutineScope?,
            block: suspend () -> T,
            onFailure: ((Exception) -> Unit)? = null
    ): Deferred<T?>? {
        // A null scope starts nothing and returns null. Inside, any Exception from block goes to
        // onFailure and the Deferred completes with null.
        return scope?.async(Dispatchers.IO) {
            try {
                block()
            } catch (e: Exception) {
                onFailure?.invoke(e)
                null
            }
        }
    }

    suspend fun <T> withContext(
            scope: CoroutineScope?,
            block: suspend () -> T,
            onFailure: ((Exception) -> Unit)? = null
    ): T? {
        return async(scope, block, onFailure)?.await(onFailure)
    }
}

fun <T> Deferred<T>.await(
        scope: CoroutineScope?,
        onSuccess: (T) -> Unit,
        onFailure: (Exception) -> Unit,
        onComplete: (() -> Unit)? = null
) {
    // onComplete sits in finally, so it runs after onSuccess or onFailure even when either of them
    // throws.
    scope?.launch(Dispatchers.Main) {
        try {
            try {
                onSuccess(await())
            } catch (e: Exception) {
                onFailure(e)
            }
        } finally {
            onComplete?.invoke()
        }
    }
}

suspend fun <T> Deferred<T>.await(onFailure: ((Exception) -> Unit)? = null, onComplete: (() -> Unit)? = null): T? {
    return try {
        await()
    } catch (e: Exception) {
        onFailure?.invoke(e)
        null
    } finally {
        onComplete?.invoke()
    }
}
