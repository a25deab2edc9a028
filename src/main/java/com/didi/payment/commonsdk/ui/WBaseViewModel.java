package com.didi.payment.commonsdk.ui;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.didi.payment.commonsdk.net.WBaseResp;

/**
 * The wallet pages' view model base: a loading flag that the page shows as its loading dialog, and a
 * network error flag that pages with a retry view watch, and the failed reply that a page tells the user (errObj).
 * loadData is the page's first request.
 */
public class WBaseViewModel extends AndroidViewModel {

    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<Boolean> netError = new MutableLiveData<>();
    private final MutableLiveData<WBaseResp> errObj = new MutableLiveData<>();

    public WBaseViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> isLoading() {
        return loading;
    }

    public MutableLiveData<Boolean> isNetError() {
        return netError;
    }

    public MutableLiveData<WBaseResp> getErrObj() {
        return errObj;
    }

    public void loadData() {
    }
}
