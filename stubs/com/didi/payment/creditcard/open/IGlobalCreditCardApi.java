/*
 * Stand-in for the credit card SDK's card API of the maker's payment library (not served). Binding
 * a card is a billing service that this build doesn't have: the add-card screen is not rebuilt, so
 * a start opens nothing and no card is added, verified or shown (the caller gets no result).
 */
package com.didi.payment.creditcard.open;

import android.app.Activity;

public class IGlobalCreditCardApi {

    public void startVerifyBalanceActivity(Activity activity, int requestCode, DidiGlobalVerifyCardData.VerifyCardParam param) {
    }

    public void startCreditCardDetailActivity(Activity activity, int requestCode, DidiGlobalDeleteCardData.DeleteCardParam param) {
    }

    public void startAddCreditCardActivity(Activity activity, int requestCode, DidiGlobalAddCardData.AddCardParam param) {
    }
}
