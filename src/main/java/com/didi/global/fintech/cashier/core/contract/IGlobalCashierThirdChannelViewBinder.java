/*
 * Third-party channel list binder: method clicks and spread clicks each receive the clicked item's
 * data, and all method selections can be cleared at once.
 */
package com.didi.global.fintech.cashier.core.contract;

import com.didi.global.fintech.cashier.ui.IGlobalCashierThirdChannelViewHolder;
import com.didi.global.fintech.cashier.ui.viewholder.item.ChannelItemViewHolderData;

public interface IGlobalCashierThirdChannelViewBinder extends IGlobalCashierBaseViewBinder<IGlobalCashierThirdChannelViewHolder> {

    void onMethodClick(ChannelItemViewHolderData data);
    void onSpreadClick(ChannelItemViewHolderData data);
    void removeAllMethodSelect();
}
