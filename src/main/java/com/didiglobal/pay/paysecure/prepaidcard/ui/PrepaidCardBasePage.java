/*
 * Abstract base for prepaid-card pages that adds a fragment-binding hook to PrepaidCardPageView.
 */
package com.didiglobal.pay.paysecure.prepaidcard.ui;

import androidx.fragment.app.Fragment;

public abstract class PrepaidCardBasePage implements PrepaidCardPageView {

    public abstract void bindFragment(Fragment fragment);
}
