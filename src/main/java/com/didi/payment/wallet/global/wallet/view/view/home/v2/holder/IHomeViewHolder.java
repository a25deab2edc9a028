/*
 * Contract for home list holders typed by their IData payload: build views inside a parent
 * ViewGroup, bind a WalletHomeHolderData of the same type, and report a view type.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2.holder;

import android.view.ViewGroup;

import com.didi.payment.wallet.global.wallet.view.view.home.v2.WalletHomeHolderData;
import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.IData;

public interface IHomeViewHolder<T extends IData> {
    void onBindViewHolder(WalletHomeHolderData<T> walletHomeHolderData);

    void onCreateViewHolder(ViewGroup viewGroup);

    int getViewType();
}
