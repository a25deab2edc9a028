/*
 * Holds the loading and network-error flags that BaseActivity.observeViewModel turns into spinner
 * and error-view visibility.
 */
package com.didi.sdk.global.base.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

abstract class BaseVM(application: Application) : AndroidViewModel(application) {
    val loading = MutableLiveData<Boolean>()
    val netError = MutableLiveData<Boolean>()

}
