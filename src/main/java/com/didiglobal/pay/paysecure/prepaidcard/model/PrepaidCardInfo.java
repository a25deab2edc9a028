/*
 * Holds a card number string and exposes only a getter, with no setter.
 */
package com.didiglobal.pay.paysecure.prepaidcard.model;

public final class PrepaidCardInfo {
    private String cardNumber;

    public final String getCardNumber() {
        return cardNumber;
    }
}
