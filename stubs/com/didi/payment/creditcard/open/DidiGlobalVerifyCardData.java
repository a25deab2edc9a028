/*
 * Stand-in for the credit card SDK's card verification request of the maker's payment library
 * (not served): the card whose balance check the verify screen runs.
 */
package com.didi.payment.creditcard.open;

import java.io.Serializable;

public final class DidiGlobalVerifyCardData {

    private DidiGlobalVerifyCardData() {
    }

    public static class VerifyCardParam implements Serializable {
        public String cardIndex;
        public String cardNo;
        public String productId;
    }
}
