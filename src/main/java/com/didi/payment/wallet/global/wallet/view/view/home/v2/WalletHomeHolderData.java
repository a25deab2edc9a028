/*
 * Wraps one home list item as a view type, a local index, a title and a typed IData payload, all
 * mutable through plain getters and setters.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2;

import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.IData;

public final class WalletHomeHolderData<T extends IData> {
    private Integer viewType;
    private Integer localIndex;
    private String title;
    private T contentObj;

    /**
     * localIndex starts at 0 and title starts empty; viewType is first set to 0 and then replaced
     * by the argument, so a null argument leaves it null.
     */
    public WalletHomeHolderData(Integer viewType, T contentObj) {
        this.localIndex = 0;
        this.viewType = 0;
        this.title = "";
        this.viewType = viewType;
        this.contentObj = contentObj;
    }

    public WalletHomeHolderData(Integer viewType, T contentObj, String title) {
        // Delegating keeps the localIndex default, and title is then overwritten by the argument,
        // which may be null.
        this(viewType, contentObj);
        this.title = title;
    }

    public final Integer getViewType() {
        return this.viewType;
    }

    public final void setViewType(Integer viewType) {
        this.viewType = viewType;
    }

    public final Integer getLocalIndex() {
        return this.localIndex;
    }

    public final void setLocalIndex(Integer localIndex) {
        this.localIndex = localIndex;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final T getContentObj() {
        return this.contentObj;
    }

    public final void setContentObj(T contentObj) {
        this.contentObj = contentObj;
    }
}
