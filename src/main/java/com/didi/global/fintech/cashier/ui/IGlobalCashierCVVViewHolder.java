/*
 * Holder for CVV entry that shows the card's type, name and number, a title and subtitle, a drawer
 * entry with its click handler, and guide text with a URL, and exposes the typed CVV and a
 * change-listener hook.
 */
package com.didi.global.fintech.cashier.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public interface IGlobalCashierCVVViewHolder extends IGlobalCashierBaseViewHolder {

    void updateCardInfo(String type, String name, String number);

    void updateSubTile(String subTitle);

    void updateTile(String subTitle);

    void updateDrawerEntrance(String content, Function0<Unit> listener);

    String getCvvContent();

    void registerTextChangeListener(Function1<? super Integer, Unit> f);

    void updateGuideInfo(String guideText, String guideUrl);
}
