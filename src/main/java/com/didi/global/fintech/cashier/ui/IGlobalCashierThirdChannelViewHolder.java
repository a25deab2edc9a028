/*
 * Holder for a list of channel items that share one click listener, plus a spread item that can be
 * appended with an initial title and its own listener and removed again.
 */
package com.didi.global.fintech.cashier.ui;

import com.didi.global.fintech.cashier.ui.viewholder.item.ChannelItemViewHolderData;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public interface IGlobalCashierThirdChannelViewHolder extends IGlobalCashierBaseViewHolder {

    void updateItems(List<ChannelItemViewHolderData> list,
                     Function1<? super ChannelItemViewHolderData, Unit> listener);

    void appendSpreadItem(String initTitle, Function1<? super ChannelItemViewHolderData, Unit> listener);

    void removeSpreadItem();
}
