/*
 * Serializable pair of a list of Entry items and a promotion text; the getters return the stored
 * references as they are, so a caller that changes the returned list changes this object.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2.credit;

import java.io.Serializable;
import java.util.List;

public final class Data implements Serializable {
    private List<Entry> entryList;
    private String promotionText;

    public final List<Entry> getEntryList() {
        return this.entryList;
    }

    public final void setEntryList(List<Entry> entryList) {
        this.entryList = entryList;
    }

    public final String getPromotionText() {
        return this.promotionText;
    }

    public final void setPromotionText(String promotionText) {
        this.promotionText = promotionText;
    }
}
