/*
 * Holder for the policy consent area: a check state with a listener for changes, accept contents
 * whose taps report a string, a brand logo URL and a content URL.
 */
package com.didi.global.fintech.cashier.ui;

import com.didi.global.fintech.cashier.ui.viewholder.AcceptContent;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public interface IGlobalCashierPolicyViewHolder extends IGlobalCashierBaseViewHolder {

    void updatePolicy(boolean isCheck, Function1<? super Boolean, Unit> checkListener, List<AcceptContent> acceptContents,
                      Function1<? super String, Unit> acceptListener);

    void updateBrandLogo(String url);

    void updateContent(String url);
}
