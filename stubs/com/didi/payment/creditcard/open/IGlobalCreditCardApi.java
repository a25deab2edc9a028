/*
 * Stand-in for the credit card SDK's card API of the maker's payment library (not served). Binding
 * a card is a billing service that this build doesn't have: the add-card screen is not rebuilt, so
 * a start opens nothing and no card is added (the caller gets no result).
 */
package com.didi.payment.creditcard.open;

import android.app.Activity;

public class IGlobalCreditCardApi {

    public void startAddCreditCardActivity(Activity activity, int requestCode, DidiGlobalAddCardData.AddCardParam param) {
    }
}
