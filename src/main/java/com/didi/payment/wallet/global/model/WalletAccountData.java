/*
 * A Serializable holder that keeps its defaults (0, false, null) until its setters run.
 * WalletSecuritySPUtils.setWalletAccountData turns it into JSON with GsonKtx and stores it. Only
 * the two KYC numbers and supportFullKyc have getters; the account info and face check status have
 * setters only.
 */
package com.didi.payment.wallet.global.model;

import com.didi.payment.base.service.IWalletService;

import java.io.Serializable;

/** The wallet account as the home last saw it: KYC states, full KYC support, account and face check status. */
public class WalletAccountData implements Serializable {
    private int status;
    private int fullKycStatus;
    private boolean supportFullKyc;
    /**
     * Java serialization of this object fails if a non-null value here is not itself Serializable.
     */
    private IWalletService.AccountInfo accountStatus;
    private String authenticationStatus;

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public int getFullKycStatus() { return fullKycStatus; }

    public void setFullKycStatus(int fullKycStatus) { this.fullKycStatus = fullKycStatus; }

    public boolean getSupportFullKyc() { return supportFullKyc; }

    public void setSupportFullKyc(boolean supportFullKyc) { this.supportFullKyc = supportFullKyc; }

    public void setAccountStatus(IWalletService.AccountInfo accountStatus) { this.accountStatus = accountStatus; }

    public void setAuthenticationStatus(String authenticationStatus) { this.authenticationStatus = authenticationStatus; }
}
