/*
 * Stand-in for the credit card SDK's card detail request of the maker's payment library (not
 * served): the bound card that the detail screen shows and may delete.
 */
package com.didi.payment.creditcard.open;

import java.io.Serializable;

public final class DidiGlobalDeleteCardData {

    private DidiGlobalDeleteCardData() {
    }

    public static class DeleteCardParam implements Serializable {
        public String cardIndex;
        public String cardNo;
        public String expiryDate;
        public int expired;
        public String cardType;
    }
}
