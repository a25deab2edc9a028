/*
 * Singleton that builds a FutureOpportunityViewModelFactory around whatever
 * FutureOpportunityRepository.Companion.getInstance() returns; each createFactory call makes a new
 * factory.
 */
package com.didiglobal.driver.main.wallet.futureopportunity.factory;

import com.didiglobal.driver.main.wallet.futureopportunity.vm.FutureOpportunityRepository;
import com.didiglobal.driver.main.wallet.futureopportunity.vm.FutureOpportunityViewModelFactory;

public final class ViewModelFactoryHolder {
	public static final ViewModelFactoryHolder INSTANCE = new ViewModelFactoryHolder();

	private ViewModelFactoryHolder() {
	}

	private final FutureOpportunityRepository provideViewModel() {
		return FutureOpportunityRepository.Companion.getInstance();
	}

	public final FutureOpportunityViewModelFactory createFactory() {
		return new FutureOpportunityViewModelFactory(
				this.provideViewModel());
	}


}
