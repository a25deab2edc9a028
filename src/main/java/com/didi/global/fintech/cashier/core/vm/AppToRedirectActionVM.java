package com.didi.global.fintech.cashier.core.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class AppToRedirectActionVM extends ViewModel {
    
    
    private final MutableLiveData<Event<Integer>> payResult;
    

    public AppToRedirectActionVM() {
        this.payResult = new MutableLiveData<>();
    }

    public final MutableLiveData<Event<Integer>> getPayResult() {
        return this.payResult;
    }

    /**
     * LiveData.setValue must be called on the main thread. Each result gets a new Event.
     */
    public final void updateResult(int result) {
        this.payResult.setValue(
                new Event<>(result)
        );
    }




    
}
