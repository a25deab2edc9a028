/*
 * Stand-in for the credit card SDK's entry of the maker's payment library (not served): it hands
 * out the card API that the cashier and the unified pay module start the card screens through.
 */
package com.didi.payment.creditcard.open;

public final class DidiCreditCardFactory {

    private DidiCreditCardFactory() {
    }

    public static IGlobalCreditCardApi createGlobalCreditCardApi() {
        return new IGlobalCreditCardApi();
    }
}
