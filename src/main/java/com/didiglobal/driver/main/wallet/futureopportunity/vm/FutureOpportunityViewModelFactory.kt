/*
 * Always returns a FutureOpportunityViewModel, whatever modelClass is requested, and casts it
 * unchecked to T.
 */
package com.didiglobal.driver.main.wallet.futureopportunity.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FutureOpportunityViewModelFactory(private val repository: FutureOpportunityRepository) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FutureOpportunityViewModel(repository) as T
    }
}
