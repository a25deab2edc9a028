package com.didi.global.fintech.cashier.core.vm;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class AppToRedirectActionVM extends ViewModel {
    
    
    private final MutableLiveData<Event<Integer>> payResult;

    /** The redirect screen that a third app's pay opens through; set when it opened. */
    private final MutableLiveData<Event<Intent>> openScheme = new MutableLiveData<>();

    /** Set when the redirect screen could not open, and the host waits for the result itself. */
    private final MutableLiveData<Event<Intent>> loadable = new MutableLiveData<>();
    

    public AppToRedirectActionVM() {
        this.payResult = new MutableLiveData<>();
    }

    public final MutableLiveData<Event<Integer>> getPayResult() {
        return this.payResult;
    }

    public final MutableLiveData<Event<Intent>> getOpenScheme() {
        return this.openScheme;
    }

    public final MutableLiveData<Event<Intent>> getLoadable() {
        return this.loadable;
    }

    public final void openSchemeCallback(Intent intent) {
        this.openScheme.setValue(new Event<>(intent));
    }

    public final void loadableCallback(Intent intent) {
        this.loadable.setValue(new Event<>(intent));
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
