/*
 * Holder for the fast-pay settings content, which callers fill through separate update calls: the
 * icon, the main title and subtitle, a terms link with its click handler, and the list of setting
 * items.
 */
package com.didi.global.fintech.cashier.ui;

import com.didi.global.fintech.cashier.ui.viewholder.FastPaySettingItem;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public interface IFastPaySettingContentViewHolder extends IGlobalCashierBaseViewHolder {
    void updateIconUrl(String iconUrl);

    void updateMainTitle(String mainTitle);

    void updateTermUrl(String termUrl, Function0<Unit> onFastPayDescClick);

    void updateSubTitle(String subTile);

    void updateSettingItems(List<FastPaySettingItem> settingItems);
}
