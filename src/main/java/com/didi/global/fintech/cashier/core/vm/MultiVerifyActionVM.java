/*
 * Holds state shared across a multi-step payment verification as a ViewModel, so it outlives
 * configuration changes. Four outcome streams report success, risk-control failure, Cybs failure
 * and Cybs cancel, and a separate stream carries a loading flag. The 3DS v2 data, risk result and
 * CVV sit in plain fields that one step sets and a later step reads.
 */
package com.didi.global.fintech.cashier.core.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.didi.global.fintech.cashier.model.net.request.PrepayRequest;

import kotlin.Unit;

public final class MultiVerifyActionVM extends ViewModel {
    
    
    /**
     * Each outcome stream carries Unit, so observers learn only that the outcome happened. Any
     * detail has to come from the plain fields below.
     */
    private final MutableLiveData<Event<Unit>> onMultiVerifySuc;
    private final MutableLiveData<Event<Unit>> onMultiVerifyRiskControlFail;
    private final MutableLiveData<Event<Unit>> onMultiVerifyCybsFail;
    private final MutableLiveData<Event<Unit>> onMultiVerifyCybsCancel;
    /**
     * The Boolean is boxed and stays null until a value is first set, so observers should treat
     * null as not yet known.
     */
    private final MutableLiveData<Boolean> isLoadingLD;
    /**
     * These three fields are not LiveData, so writing them notifies no one. Readers see whatever
     * was last set, or null if nothing was set.
     */
    private PrepayRequest.ThreeDSV2 threeDSV2;
    private PrepayRequest.VerifyResultInfo riskInfo;
    private String cvv;

    public final PrepayRequest.ThreeDSV2 getThreeDSV2() {
        return this.threeDSV2;
    }

    public final void setThreeDSV2(PrepayRequest.ThreeDSV2 threeDSV2) {
        this.threeDSV2 = threeDSV2;
    }

    public final PrepayRequest.VerifyResultInfo getRiskInfo() {
        return this.riskInfo;
    }

    public final void setRiskInfo(PrepayRequest.VerifyResultInfo riskInfo) {
        this.riskInfo = riskInfo;
    }

    public final String getCvv() {
        return this.cvv;
    }

    public final void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public MultiVerifyActionVM() {
        this.onMultiVerifySuc = new MutableLiveData<>();
        this.onMultiVerifyRiskControlFail = new MutableLiveData<>();
        this.onMultiVerifyCybsFail = new MutableLiveData<>();
        this.onMultiVerifyCybsCancel = new MutableLiveData<>();
        this.isLoadingLD = new MutableLiveData<>();
    }

    public final MutableLiveData<Event<Unit>> getOnMultiVerifySuc() {
        return this.onMultiVerifySuc;
    }

    public final MutableLiveData<Event<Unit>> getOnMultiVerifyRiskControlFail() {
        return this.onMultiVerifyRiskControlFail;
    }

    public final MutableLiveData<Event<Unit>> getOnMultiVerifyCybsFail() {
        return this.onMultiVerifyCybsFail;
    }

    public final MutableLiveData<Event<Unit>> getOnMultiVerifyCybsCancel() {
        return this.onMultiVerifyCybsCancel;
    }

    public final MutableLiveData<Boolean> isLoadingLD() {
        return this.isLoadingLD;
    }

    
}
