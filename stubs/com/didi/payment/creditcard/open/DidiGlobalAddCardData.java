/*
 * Stand-in for the credit card SDK's add-card request of the maker's payment library (not served):
 * what a caller hands the add-card screen.
 */
package com.didi.payment.creditcard.open;

import java.io.Serializable;

public final class DidiGlobalAddCardData {

    private DidiGlobalAddCardData() {
    }

    public static class AddCardParam implements Serializable {
        public int bindType;
        public boolean isSignAfterOrder;
        public String productLine;
        public String productId;
        public String appId;
        public String resourceId;
        public String orderId;
        public String omegaOrderId;
        public String omegaOutTradeId;
        public String market_ext;
        public String discountContent;
        public boolean isShowLoading;
        public String extOmegaAttrs;
        public String cardIndex;
        public String cardNo;
        public String utmSource;
        public String sid;
    }
}
