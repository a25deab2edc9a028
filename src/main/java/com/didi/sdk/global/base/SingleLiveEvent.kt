/*
 * LiveData that hands each new value to an observer at most once, so re-attaching after a
 * configuration change does not replay it.
 */
package com.didi.sdk.global.base

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {

    // Set on each new value; cleared once an observer has been notified
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
        }
        super.observe(owner, object:Observer<T> {
            override fun onChanged(t: T) {
                // The swap clears the flag, so when several observers are registered only the
                // first one notified receives the value.
                if(pending.compareAndSet(true, false)){
                    observer.onChanged(t)
                }
            }
        })
    }

    /**
     * postValue also ends up here, on the main thread.
     */
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

    companion object
}
