/*
 * Actions a prepaid-card input screen exposes: clear its input, show an error, and retry.
 */
package com.didiglobal.pay.paysecure.prepaidcard;

public interface PrepaidCardActions {
    void clearInput();

    void showError(String errorMsg);

    void onRetry();
}
