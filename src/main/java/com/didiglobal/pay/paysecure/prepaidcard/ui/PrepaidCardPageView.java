/*
 * Contract for one prepaid-card page: hint, title and subtitle text, whether the page is required
 * or skippable, binding to a fragment with a result callback and client id, and reset.
 */
package com.didiglobal.pay.paysecure.prepaidcard.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

public interface PrepaidCardPageView {

    String getHint(Context context);

    String getTitle(Context context);

    int getTitleResId();

    String getSubtitle(Context context);

    boolean isRequired();

    void bindPage(Fragment fragment,com.didiglobal.pay.paysecure.prepaidcard.ResultCallback resultCallback, String clientId);

    void reset();

    boolean isSkippable();
}
